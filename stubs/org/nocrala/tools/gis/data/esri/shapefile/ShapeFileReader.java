// Stand-in for the nocrala ESRI shapefile reader (not served by any registry): reads a .shp
// stream, the 100-byte header and then one record at a time. Point, MultiPointZ and Polygon
// records are decoded; records of other types are skipped by their content length.
package org.nocrala.tools.gis.data.esri.shapefile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException;
import org.nocrala.tools.gis.data.esri.shapefile.header.ShapeFileHeader;
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.MultiPointZShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;

public class ShapeFileReader {
    private static final int FILE_CODE = 9994;
    private static final int VERSION = 1000;
    private static final int HEADER_BYTES = 100;

    private final DataInputStream in;
    private final ShapeFileHeader header;
    /** Bytes of records still to read, from the file length in the header. */
    private long remaining;

    public ShapeFileReader(InputStream stream) throws InvalidShapeFileException, IOException {
        in = new DataInputStream(new BufferedInputStream(stream));
        byte[] bytes = new byte[HEADER_BYTES];
        try {
            in.readFully(bytes);
        } catch (EOFException e) {
            throw new InvalidShapeFileException("Shorter than the 100-byte shapefile header");
        }
        ByteBuffer head = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
        if (head.getInt(0) != FILE_CODE) {
            throw new InvalidShapeFileException("File code is " + head.getInt(0) + ", not " + FILE_CODE);
        }
        remaining = head.getInt(24) * 2L - HEADER_BYTES;
        head.order(ByteOrder.LITTLE_ENDIAN);
        if (head.getInt(28) != VERSION) {
            throw new InvalidShapeFileException("Version is " + head.getInt(28) + ", not " + VERSION);
        }
        ShapeType type = ShapeType.fromCode(head.getInt(32));
        if (type == null) {
            throw new InvalidShapeFileException("Unknown shape type " + head.getInt(32));
        }
        header = new ShapeFileHeader(type);
    }

    public ShapeFileHeader getHeader() {
        return header;
    }

    /** The next Point, MultiPointZ or Polygon record, or null at the end of the file. */
    public AbstractShape next() throws IOException, InvalidShapeFileException {
        while (remaining > 0) {
            int first = in.read();
            if (first < 0) {
                return null;
            }
            byte[] recordHeader = new byte[8];
            recordHeader[0] = (byte) first;
            readFully(recordHeader, 1);
            int contentBytes = ByteBuffer.wrap(recordHeader).order(ByteOrder.BIG_ENDIAN).getInt(4) * 2;
            if (contentBytes < 4) {
                throw new InvalidShapeFileException("Record content length " + contentBytes + " bytes");
            }
            byte[] content = new byte[contentBytes];
            readFully(content, 0);
            remaining -= 8 + contentBytes;
            AbstractShape shape = decode(ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN));
            if (shape != null) {
                return shape;
            }
        }
        return null;
    }

    private void readFully(byte[] bytes, int offset) throws IOException, InvalidShapeFileException {
        try {
            in.readFully(bytes, offset, bytes.length - offset);
        } catch (EOFException e) {
            throw new InvalidShapeFileException("Record cut short by the end of the file");
        }
    }

    /** Decodes a record's content, or returns null for a type that is skipped. */
    private static AbstractShape decode(ByteBuffer content) throws InvalidShapeFileException {
        int code = content.getInt();
        ShapeType type = ShapeType.fromCode(code);
        try {
            if (type == ShapeType.POINT) {
                return new PointShape(content.getDouble(), content.getDouble());
            } else if (type == ShapeType.MULTIPOINT_Z) {
                return readMultiPointZ(content);
            } else if (type == ShapeType.POLYGON) {
                return readPolygon(content);
            }
            // Other types give null and are skipped here, whereas the nocrala reader decodes every
            // shape type.
            return null;
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            throw new InvalidShapeFileException("Record of shape type " + code + " does not match its content length");
        }
    }

    private static MultiPointZShape readMultiPointZ(ByteBuffer content) {
        skipBox(content);
        int count = content.getInt();
        PointData[] points = readPoints(content, count);
        content.position(content.position() + 16); // z range
        double[] z = new double[count];
        for (int i = 0; i < count; i++) {
            z[i] = content.getDouble();
        }
        // An optional m range and m values may follow; they are not kept.
        return new MultiPointZShape(points, z);
    }

    private static PolygonShape readPolygon(ByteBuffer content) {
        skipBox(content);
        int partCount = content.getInt();
        int pointCount = content.getInt();
        checkCount(content, partCount, 4);
        int[] parts = new int[partCount];
        for (int i = 0; i < partCount; i++) {
            parts[i] = content.getInt();
            if (parts[i] < (i == 0 ? 0 : parts[i - 1]) || parts[i] > pointCount) {
                throw new IllegalArgumentException("part start out of range");
            }
        }
        return new PolygonShape(parts, readPoints(content, pointCount));
    }

    private static void skipBox(ByteBuffer content) {
        content.position(content.position() + 32);
    }

    private static PointData[] readPoints(ByteBuffer content, int count) {
        checkCount(content, count, 16);
        PointData[] points = new PointData[count];
        for (int i = 0; i < count; i++) {
            points[i] = new PointData(content.getDouble(), content.getDouble());
        }
        return points;
    }

    /** Refuses a count that is negative or larger than the bytes left in the record allow. */
    private static void checkCount(ByteBuffer content, int count, int bytesEach) {
        if (count < 0 || count > content.remaining() / bytesEach) {
            throw new IllegalArgumentException("count " + count + " out of range");
        }
    }
}
