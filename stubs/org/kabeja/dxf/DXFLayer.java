// Stand-in for the kabeja DXF library (not served by any registry): a layer of a DXF document and
// its entities, grouped by entity type.
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DXFLayer {
    private final String name;
    private final Map<String, List<Object>> entities = new LinkedHashMap<>();

    DXFLayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The entities of a type such as "POINT" or "LINE", or null when the layer has none. */
    public List getDXFEntities(String type) {
        return entities.get(type);
    }

    void addEntity(String type, Object entity) {
        entities.computeIfAbsent(type, key -> new ArrayList<>()).add(entity);
    }
}
