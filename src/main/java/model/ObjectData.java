/*
 * Builds a document value by writing leaves at field paths. set walks nested map values, creating
 * them where needed, so paths written one after another share their parent maps.
 */
package model;

import java.util.Map;

import protos.MapBuilder;
import protos.MapMessage;
import protos.ValueBuilder;
import protos.ValueMessage;

// A document's data: a map value.
public final class ObjectData {
    public final ValueMessage value;

    /**
     * Starts as an empty map value.
     */
    public ObjectData() {
        this(mapValue(null));
    }

    public ObjectData(ValueMessage value) {
        this.value = value;
    }

    // Puts the value at the path, making the maps on the way.
    public void set(FieldPathModel path, ValueMessage leaf) {
        ValueMessage parent = value;
        // The path needs at least one segment: with none, last is -1 and get(-1) throws.
        int last = path.segments.size() - 1;
        for (int i = 0; i < last; i++) {
            Map<String, ValueMessage> fields = ((MapMessage) parent.value).fields;
            // Each map on the way is replaced by a fresh copy that is put back in place, and a
            // missing or non-map value becomes an empty map. Example: setting stats.area on {}
            // gives {stats={area=…}}.
            parent = mapValue(fields.get(path.segments.get(i)));
            fields.put(path.segments.get(i), parent);
        }
        ((MapMessage) parent.value).fields.put(path.segments.get(last), leaf);
    }

    // A new map value, holding the fields of the given value when that is a map.
    private static ValueMessage mapValue(ValueMessage from) {
        MapBuilder map = MapMessage.newBuilder();
        if (from != null && from.typeCaseNumber() == ValueMessage.MAP) {
            ((MapMessage) map.b).fields.putAll(((MapMessage) from.value).fields);
        }
        ValueBuilder builder = ValueMessage.newBuilder();
        builder.setMapValue(map);
        return (ValueMessage) builder.b();
    }
}
