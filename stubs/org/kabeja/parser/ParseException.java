// Stand-in for the kabeja DXF library (not served by any registry): a DXF file could not be read.
package org.kabeja.parser;

public class ParseException extends Exception {
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
