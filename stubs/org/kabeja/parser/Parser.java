// Stand-in for the kabeja DXF library (not served by any registry): reads a DXF file's group-code
// pairs. Layer names come from the LAYER table and from the entities; each entity of the ENTITIES
// section (POINT, LINE, POLYLINE, LWPOLYLINE, INSERT, ...) goes to its layer (code 8, "0" when
// missing) with its first point (codes 10/20/30). VERTEX, SEQEND and ATTRIB records belong to the
// entity before them and are not counted on their own.
package org.kabeja.parser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.helpers.Point;

public class Parser {
    private DXFDocument document;

    /**
     * In kabeja Parser is an interface and createDefaultParser gives a DXFParser; this class
     * stands in for both.
     */
    Parser() {
    }

    /** Parses a DXF file; an empty or null encoding means the platform default. */
    public void parse(String file, String encoding) throws ParseException {
        Charset charset = encoding == null || encoding.isEmpty()
                ? Charset.defaultCharset() : Charset.forName(encoding);
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), charset))) {
            document = read(reader);
        } catch (IOException e) {
            throw new ParseException("Cannot read " + file + ": " + e.getMessage(), e);
        } catch (NumberFormatException e) {
            throw new ParseException("Bad DXF group code or value in " + file + ": " + e.getMessage(), e);
        }
    }

    public DXFDocument getDocument() {
        return document;
    }

    private static DXFDocument read(BufferedReader reader) throws IOException {
        DXFDocument doc = new DXFDocument();
        String section = null;
        boolean sectionName = false;
        boolean layerRecord = false;
        Entity entity = null;
        String codeLine;
        while ((codeLine = reader.readLine()) != null) {
            String value = reader.readLine();
            if (value == null) {
                break;
            }
            int code = Integer.parseInt(codeLine.trim());
            value = value.trim();
            if (code == 0) {
                if (entity != null) {
                    entity.addTo(doc);
                    entity = null;
                }
                layerRecord = false;
                if (value.equals("EOF")) {
                    break;
                } else if (value.equals("SECTION")) {
                    sectionName = true;
                } else if (value.equals("ENDSEC")) {
                    section = null;
                } else if ("ENTITIES".equals(section)) {
                    entity = new Entity(value);
                } else if ("TABLES".equals(section) && value.equals("LAYER")) {
                    layerRecord = true;
                }
            } else if (code == 2 && sectionName) {
                section = value;
                sectionName = false;
            } else if (code == 2 && layerRecord) {
                doc.addDXFLayer(value);
            } else if (entity != null) {
                entity.set(code, value);
            }
        }
        if (entity != null) {
            entity.addTo(doc);
        }
        return doc;
    }

    /** An entity being read: its type, layer and first point. */
    private static final class Entity {
        private final String type;
        private String layer = "0";
        private Double x;
        private Double y;
        private Double z;

        Entity(String type) {
            this.type = type;
        }

        void set(int code, String value) {
            if (code == 8) {
                layer = value;
            } else if (code == 10 && x == null) {
                x = Double.parseDouble(value);
            } else if (code == 20 && y == null) {
                y = Double.parseDouble(value);
            } else if (code == 30 && z == null) {
                z = Double.parseDouble(value);
            }
        }

        void addTo(DXFDocument doc) {
            // kabeja attaches VERTEX records to their polyline; here they are dropped, so a
            // POLYLINE keeps only the point from its own header.
            if (type.equals("VERTEX") || type.equals("SEQEND") || type.equals("ATTRIB")) {
                return;
            }
            Point point = new Point(x == null ? 0 : x, y == null ? 0 : y, z == null ? 0 : z);
            // Every non-POINT entity becomes a DXFInsert here, unlike kabeja, which gives LINE,
            // POLYLINE and the rest their own entity classes.
            doc.addDXFEntity(layer, type, type.equals("POINT") ? new DXFPoint(point) : new DXFInsert(point));
        }
    }
}
