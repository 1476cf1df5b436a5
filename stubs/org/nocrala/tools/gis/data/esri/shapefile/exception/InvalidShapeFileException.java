// Stand-in for the nocrala ESRI shapefile reader (not served by any registry): the stream is not a
// well-formed .shp file.
package org.nocrala.tools.gis.data.esri.shapefile.exception;

public class InvalidShapeFileException extends Exception {
    public InvalidShapeFileException(String message) {
        super(message);
    }
}
