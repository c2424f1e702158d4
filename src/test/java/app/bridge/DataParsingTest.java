/*
 * Checks how MultiHandler, built over database p1/db1, parses document data: maps, lists, POJOs
 * and sentinels become value messages, field masks and field transforms for set, merge, update and
 * query use. The helpers build ordered maps, pull out top-level fields, split dotted paths and
 * assert the messages of IllegalArgumentException. Each test compares the parsed structure's
 * toString and values, or the exact error text.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.Timestamp;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import api.ArrayUnionSentinel;
import api.BlobData;
import api.DeleteSentinel;
import api.DocumentRef;
import api.GeoLocation;
import api.IncrementSentinel;
import api.ServerTimestampSentinel;
import api.VectorData;
import geo.LatLngMessage;
import model.DatabaseIdentifier;
import model.FieldPathModel;
import mutation.ArrayUnionOp;
import mutation.FieldMaskSet;
import mutation.IncrementOp;
import mutation.ServerTimestampOp;
import parsed.ParsedData;
import protos.MapMessage;
import protos.ValueMessage;

public class DataParsingTest {
    /**
     * Document references are checked against this database, so a reference from another project
     * fails.
     */
    private final DatabaseIdentifier db = new DatabaseIdentifier("p1", "db1");
    private final MultiHandler parser = new MultiHandler(db, 0);

    private static Map<String, Object> map(Object... keysAndValues) {
        // LinkedHashMap keeps insertion order, which the key-order assertion relies on; an odd
        // number of arguments throws ArrayIndexOutOfBoundsException.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, ValueMessage> fields(ParsedData parsed) {
        // Assumes the top-level value is a map; any other parsed result throws ClassCastException.
        return ((MapMessage) parsed.data.value.value).fields;
    }

    private static FieldPathModel path(String dotted) {
        // split takes a regex, so the dot is escaped, and "a.b" becomes [a, b].
        return new FieldPathModel(Arrays.asList(dotted.split("\\.")));
    }

    private static void assertError(String message, Runnable call) {
        // Only IllegalArgumentException passes; any other exception type fails the test.
        assertEquals(message, assertThrows(IllegalArgumentException.class, call::run).getMessage());
    }

    @Test
    public void setParsesEverySupportedKind() {
        // Every supported value kind goes into one map, followed by three transforms, so both the
        // value mapping and the order of the transforms are checked.
        ParsedData parsed = parser.parseSetData(map("map", map("x", 1), "list", Arrays.asList(2L, "s"),
                "int", 1, "long", 2L, "double", 1.5, "bool", true, "string", "s", "null", null,
                "date", new Date(-1500), "geo", new GeoLocation(1.5, 2.5), "blob", new BlobData(new byte[] {7}),
                "ref", new DocumentRef(new FirebaseFirestore(db), "users/u1"), "vector", new VectorData(new double[] {1, 2}),
                "stamp", new ServerTimestampSentinel(), "tags", new ArrayUnionSentinel(Arrays.asList("t")),
                "count", new IncrementSentinel(3)));
        Map<String, ValueMessage> f = fields(parsed);
        assertEquals(ValueMessage.MAP, parsed.data.value.typeCaseNumber());
        assertEquals("{x=1}", f.get("map").toString());
        assertEquals("[2, s]", f.get("list").toString());
        // Integers widen to long, so int 1 comes back as 1L.
        assertEquals(1L, f.get("int").value);
        assertEquals(2L, f.get("long").value);
        assertEquals(1.5, f.get("double").value);
        assertEquals(true, f.get("bool").value);
        assertEquals("s", f.get("string").value);
        assertEquals(ValueMessage.NULL, f.get("null").typeCaseNumber());
        // Date -1500 ms floors to seconds -2 plus 500000000 nanos, not to -1 and -500000000.
        Timestamp date = (Timestamp) f.get("date").value;
        assertEquals(-2, date.seconds);
        assertEquals(500000000, date.nanos);
        assertEquals(2.5, ((LatLngMessage) f.get("geo").value).longitude, 0);
        assertArrayEquals(new byte[] {7}, (byte[]) f.get("blob").value);
        // A reference becomes its full resource name, projects/p1/databases/db1/documents followed
        // by the document path.
        assertEquals("projects/p1/databases/db1/documents/users/u1", f.get("ref").value);
        // A vector is encoded as a map holding a type marker and its values as doubles.
        assertEquals("{__type__=__vector__, value=[1.0, 2.0]}", f.get("vector").toString());
        // Transforms yield no field and no mask.
        assertEquals(Arrays.asList("map", "list", "int", "long", "double", "bool", "string", "null", "date", "geo",
                "blob", "ref", "vector"), Arrays.asList(f.keySet().toArray()));
        assertNull(parsed.fieldMask);
        // Transforms keep their input order: stamp, tags, count.
        assertEquals(3, parsed.fieldTransforms.size());
        assertSame(ServerTimestampOp.INSTANCE, parsed.fieldTransforms.get(0).operation);
        assertEquals("[t]", ((ArrayUnionOp) parsed.fieldTransforms.get(1).operation).elements.toString());
        assertEquals(3L, ((IncrementOp) parsed.fieldTransforms.get(2).operation).operand.value);
        // Each transform records its field path; count is top level, so its path has one segment.
        assertEquals(path("count"), parsed.fieldTransforms.get(2).fieldPath);
    }

    /**
     * One public field and two getters, named with get and is; the parser yields name, population
     * and capital, without those prefixes.
     */
    public static class City {
        public String name = "Lyon";

        public int getPopulation() {
            return 5;
        }

        public boolean isCapital() {
            return false;
        }
    }

    @Test
    public void setMapsPojoProperties() {
        // Exactly three fields: the public field plus one for each getter.
        Map<String, ValueMessage> f = fields(parser.parseSetData(new City()));
        assertEquals(3, f.size());
        assertEquals("Lyon", f.get("name").value);
        // The int from the getter is stored as long 5.
        assertEquals(5L, f.get("population").value);
        assertEquals(false, f.get("capital").value);
    }

    @Test
    public void mergeKeepsTransformsInsideTheMask() {
        // One plain value, one server timestamp, one nested map and one delete, to show how a mask
        // treats each of them.
        Map<String, Object> data = map("a", 1, "b", new ServerTimestampSentinel(), "c", map("d", 2), "gone", new DeleteSentinel());
        FieldMaskSet mask = new FieldMaskSet(new HashSet<>(Arrays.asList(path("a"), path("c.d"))));
        // With an explicit mask, only a and c.d keep data; b's transform lies outside the mask and
        // is dropped, and the delete adds nothing.
        ParsedData masked = parser.parseWithFieldMask(data, mask);
        // The caller's mask object itself is returned.
        assertSame(mask, masked.fieldMask);
        assertEquals("{a=1, c={d=2}}", masked.data.value.toString());
        assertEquals(Collections.emptyList(), masked.fieldTransforms);

        // Without a mask, one is derived from the data: the leaf paths a and c.d plus the deleted
        // gone, while b appears only as a transform.
        ParsedData unmasked = parser.parseWithFieldMask(data, null);
        assertEquals(new HashSet<>(Arrays.asList(path("a"), path("c.d"), path("gone"))), unmasked.fieldMask.paths);
        assertEquals(path("b"), unmasked.fieldTransforms.get(0).fieldPath);

        // A mask path that is absent from the data is an error that quotes the dotted path.
        assertError("Field 'x.y' is specified in your field mask but not in your input data.",
                () -> parser.parseWithFieldMask(data, new FieldMaskSet(Collections.singleton(path("x.y")))));
    }

    @Test
    public void updateReadsDottedKeysAndTopLevelDeletes() {
        // Dotted keys become nested paths, and the empty map under a.c is kept as a leaf in both
        // the data and the mask.
        ParsedData parsed = parser.parseUpdateData(map("a.b", 1, "a.c", map(), "gone", new DeleteSentinel()));
        assertEquals("{a={b=1, c={}}}", parsed.data.value.toString());
        assertEquals(new HashSet<>(Arrays.asList(path("a.b"), path("a.c"), path("gone"))), parsed.fieldMask.paths);
        // Deletes are allowed only as top-level keys; the error for a nested one names its full
        // dotted path.
        assertError("Invalid data. FieldValue.delete() can only appear at the top level of your update data (found in field x.y)",
                () -> parser.parseUpdateData(map("x", map("y", new DeleteSentinel()))));
    }

    @Test
    public void queryValuesAllowNestedArraysOnlyWhenAsked() {
        List<Object> nested = Arrays.asList(Arrays.asList(1));
        // true allows nested arrays and false refuses them.
        assertEquals("[[1]]", parser.parseFieldValue(nested, true).toString());
        assertError("Invalid data. Nested arrays are not supported", () -> parser.parseFieldValue(nested, false));
        // parseArray returns the list value directly.
        assertEquals("[1, a]", parser.parseArray(Arrays.asList(1, "a")).toString());
        // Transforms are refused outside set and update.
        assertError("Invalid data. FieldValue.serverTimestamp() can only be used with set() and update()",
                () -> parser.parseFieldValue(new ServerTimestampSentinel(), false));
    }

    @Test
    public void invalidDataIsRefused() {
        // Top-level input must be a map or a POJO; an array or a plain value is refused, and the
        // message names its class.
        assertError("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was an array",
                () -> parser.parseSetData(new int[] {1}));
        assertError("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: java.lang.String",
                () -> parser.parseSetData("text"));
        // Map keys must be strings; the bad key is shown through its toString.
        assertError("Invalid data. Non-String Map key (1) is not allowed",
                () -> parser.parseSetData(Collections.singletonMap(1, "x")));
        // Unsupported types such as Character fail, with the field path appended.
        assertError("Invalid data. Unsupported type: java.lang.Character (found in field c)",
                () -> parser.parseSetData(map("c", 'x')));
        assertError("Invalid data. Arrays are not supported; use a List instead (found in field c)",
                () -> parser.parseSetData(map("c", new int[] {1})));
        // The database name matches but the project is p2, so the mismatch is reported.
        FirebaseFirestore other = new FirebaseFirestore(new DatabaseIdentifier("p2", "db1"));
        assertError("Invalid data. Document reference is for database p2/db1 but should be for database p1/db1 (found in field r)",
                () -> parser.parseSetData(map("r", new DocumentRef(other, "users/u1"))));
        // An empty key nested under m gives the path "m." in the message.
        assertError("Invalid data. Document fields must not be empty (found in field m.)",
                () -> parser.parseSetData(map("m", map("", 1))));
        // A delete in a plain set, without merge, is refused.
        assertError("Invalid data. FieldValue.delete() can only be used with update() and set() with SetOptions.merge() (found in field a)",
                () -> parser.parseSetData(map("a", new DeleteSentinel())));
        // Server timestamps inside lists are refused, and this message has no field suffix.
        assertError("Invalid data. FieldValue.serverTimestamp() is not currently supported inside arrays",
                () -> parser.parseSetData(map("a", Arrays.asList(new ServerTimestampSentinel()))));
    }
}
