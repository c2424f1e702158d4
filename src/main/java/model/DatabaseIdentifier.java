/*
 * Names a database by project id and database name. Two identifiers are equal when both strings
 * match, and hashCode uses the same two fields, so an identifier works as a hash key.
 */
package model;

import java.util.Objects;

public final class DatabaseIdentifier {
    public final String projectId;
    public final String database;

    public DatabaseIdentifier(String projectId, String database) {
        this.projectId = projectId;
        this.database = database;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseIdentifier
                && ((DatabaseIdentifier) o).projectId.equals(projectId)
                && ((DatabaseIdentifier) o).database.equals(database);
    }

    @Override
    public int hashCode() {
        return Objects.hash(projectId, database);
    }
}
