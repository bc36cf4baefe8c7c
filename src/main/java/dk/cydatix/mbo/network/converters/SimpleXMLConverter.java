/*
 * Converts Retrofit HTTP bodies to and from XML with a Simple XML Serializer, which is a Persister
 * unless one is passed in. fromBody reads the response stream into the requested class. toBody
 * writes an object into an in-memory UTF-8 buffer and wraps the bytes with an XML content type.
 */
package dk.cydatix.mbo.network.converters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class SimpleXMLConverter implements Converter {
  private static final String CHARSET = "UTF-8";
  private static final String MIME_TYPE = "application/xml; charset=UTF-8";

  private final Serializer serializer;

  public SimpleXMLConverter() {
    this.serializer = new Persister();
  }

  public SimpleXMLConverter(Serializer serializer) {
    this.serializer = serializer;
  }

  @Override
  public Object fromBody(TypedInput body, Type type) throws ConversionException {
    try {
      return serializer.read((Class<?>) type, body.in());
    } catch (Exception e) {
      throw new ConversionException(e);
    }
  }

  @Override
  public TypedOutput toBody(Object object) {
    try {
      OutputStreamWriter writer = null;
      try {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        writer = new OutputStreamWriter(baos, CHARSET);
        serializer.write(object, writer);
        // Flushing pushes characters still held by the writer into the byte buffer; without it
        // toByteArray could miss the tail of the XML.
        writer.flush();
        return new TypedByteArray(MIME_TYPE, baos.toByteArray());
      } catch (Exception e) {
        // Any serialization failure is rethrown as an AssertionError, so toBody itself declares no
        // checked exception.
        throw new AssertionError(e);
      } finally {
        if (writer != null) {
          writer.close();
        }
      }
    } catch (IOException ioException) {
      // Catches only the IOException that close in the finally block may throw.
      throw new AssertionError(ioException);
    }
  }
}
