package com.net.tls.hostname;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values from a distinguished name in its RFC 2253 form, where the most specific
 * attribute comes first.
 */
final class X500Attributes
{
  private static final Charset UTF8 = Charset.forName("UTF-8");
  private final String dn;
  private int pos;

  X500Attributes(X500Principal principal)
  {
    this.dn = principal.getName(X500Principal.RFC2253);
  }

  /**
   * The first, so most specific, value of the attribute type (such as "cn"), or null.
   */
  String getValue(String attrType)
  {
    pos = 0;
    while (pos < dn.length())
    {
      int eq = dn.indexOf('=', pos);
      if (eq < 0)
        return null;
      String type = dn.substring(pos, eq).trim();
      pos = eq + 1;
      String value = readValue();
      if (type.toLowerCase(Locale.US).equals(attrType.toLowerCase(Locale.US)))
        return value;
      pos++; // the ',' or '+' after the value
    }
    return null;
  }

  /**
   * Reads a plain, escaped or quoted value up to the next unescaped ',' or '+'.
   */
  private String readValue()
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    boolean quoted = pos < dn.length() && dn.charAt(pos) == '"';
    if (quoted)
      pos++;
    int end = 0; // length without trailing unescaped spaces
    for (; pos < dn.length(); pos++)
    {
      char c = dn.charAt(pos);
      if (quoted ? c == '"' : (c == ',' || c == '+'))
        break;
      if (c == '\\' && pos + 1 < dn.length())
      {
        char next = dn.charAt(++pos);
        if (pos + 1 < dn.length() && Character.digit(next, 16) >= 0 && Character.digit(dn.charAt(pos + 1), 16) >= 0)
        {
          // \XX is one byte of the UTF-8 value
          bytes.write(Integer.parseInt(dn.substring(pos, pos + 2), 16));
          pos++;
        }
        else
          append(bytes, next);
        end = bytes.size();
      }
      else
      {
        append(bytes, c);
        if (c != ' ')
          end = bytes.size();
      }
    }
    if (quoted)
    {
      pos++; // the closing quote
      end = bytes.size();
      while (pos < dn.length() && dn.charAt(pos) != ',' && dn.charAt(pos) != '+')
        pos++;
    }
    return new String(bytes.toByteArray(), 0, end, UTF8);
  }

  private static void append(ByteArrayOutputStream bytes, char c)
  {
    byte[] encoded = String.valueOf(c).getBytes(UTF8);
    bytes.write(encoded, 0, encoded.length);
  }
}
