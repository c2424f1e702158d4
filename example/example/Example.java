/*
 * Runs a small demonstration. It fills an Intent with three launch extras and prints the target of
 * what MultiHandler.parseDartFlags returns. It then builds one MultiHandler as a parser and prints
 * the ParsedData that parseSetData and parseUpdateData return. The update mixes a dotted key with
 * a DeleteSentinel, and its mask prints in dotted form through FieldPathModel.toString.
 */
package example;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import api.DeleteSentinel;
import app.bridge.MultiHandler;
import model.DatabaseIdentifier;
import parsed.ParsedData;

// Turns launch extras into engine switches, then parses a small document for a set and an update.
public class Example {
    public static void main(String[] args) {
        Intent intent = new Intent();
        intent.putExtra("trace-startup", true);
        intent.putExtra("vm-service-port", 8181);
        intent.putExtra("dart-flags", "--observe");
        System.out.println("switches: " + MultiHandler.parseDartFlags(intent).target);

        MultiHandler parser = new MultiHandler(new DatabaseIdentifier("demo", "(default)"), 0);
        // A LinkedHashMap keeps name ahead of population whenever the map is walked.
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("name", "Lyon");
        city.put("population", 522969);
        ParsedData set = parser.parseSetData(city);
        System.out.println("set: " + set.data.value);

        Map<String, Object> update = new LinkedHashMap<>();
        update.put("stats.area", 47.87);
        update.put("population", new DeleteSentinel());
        ParsedData updated = parser.parseUpdateData(update);
        System.out.println("update: " + updated.data.value + " mask " + updated.fieldMask.paths);
    }
}
