// Stand-in for the kabeja DXF library (not served by any registry): makes the DXF parser.
package org.kabeja.parser;

public final class ParserBuilder {
    private ParserBuilder() {
    }

    public static Parser createDefaultParser() {
        return new Parser();
    }
}
