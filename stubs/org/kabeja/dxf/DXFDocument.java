// Stand-in for the kabeja DXF library (not served by any registry): the layers of a parsed DXF
// file, in the order they were first met, with their entities.
package org.kabeja.dxf;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DXFDocument {
    private final Map<String, DXFLayer> layers = new LinkedHashMap<>();

    public Iterator<DXFLayer> getDXFLayerIterator() {
        return layers.values().iterator();
    }

    /** The layer of that name, or null when there is none. */
    public DXFLayer getDXFLayer(String name) {
        return layers.get(name);
    }

    /** Adds a layer (from the LAYER table) if it is not there yet. */
    public void addDXFLayer(String name) {
        // kabeja's addDXFLayer takes a DXFLayer object, not a name.
        layers.computeIfAbsent(name, DXFLayer::new);
    }

    /** Adds an entity of a type to a layer, making the layer if needed. */
    public void addDXFEntity(String layerName, String type, Object entity) {
        layers.computeIfAbsent(layerName, DXFLayer::new).addEntity(type, entity);
    }
}
