package com.net.tls.hostname;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Matches a host name against the peer certificate. IP-looking names use iPAddress alternative
 * names; others use dNSName entries or the subject CN.
 */
public final class CertHostnameVerifier
  implements HostnameVerifier
{
  public static final CertHostnameVerifier instance = new CertHostnameVerifier();
  private static final Pattern ipAddressPattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

  /**
   * Holds no state, so callers share the single instance.
   */
  private CertHostnameVerifier()
  {
  }

  /**
   * iPAddress entries come first, then dNSName entries. Duplicates are kept.
   */
  public static List<String> getSubjectAltNames(X509Certificate certificate)
  {
    // 7 = iPAddress, 2 = dNSName subject alternative name types
    List ipAddresses = getSubjectAltNamesByType(certificate, 7);
    List dnsNames = getSubjectAltNamesByType(certificate, 2);
    ArrayList allNames = new ArrayList(ipAddresses.size() + dnsNames.size());
    allNames.addAll(ipAddresses);
    allNames.addAll(dnsNames);
    return allNames;
  }

  private static List<String> getSubjectAltNamesByType(X509Certificate certificate, int type)
  {
    List result = new ArrayList();
    try
    {
      // Null when the certificate has no alternative-name extension. Each entry is a list of an
      // Integer type and its value.
      Collection subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null)
        return Collections.emptyList();
      Iterator iterator = subjectAltNames.iterator();
      while (iterator.hasNext())
      {
        List entry = (List)iterator.next();
        if ((entry == null) || (entry.size() < 2))
          continue;
        Integer altNameType = (Integer)entry.get(0);
        if ((altNameType == null) || (altNameType.intValue() != type))
          continue;
        String altName = (String)entry.get(1);
        if (altName == null)
          continue;
        result.add(altName);
      }
    }
    catch (CertificateParsingException e)
    {
      // A certificate whose names cannot be parsed yields an empty list rather than an exception.
      result = Collections.emptyList();
    }
    return result;
  }

  static boolean isIpAddress(String address)
  {
    return ipAddressPattern.matcher(address).matches();
  }

  private boolean matchDnsName(String hostname, String dnsName)
  {
    boolean result = false;
    // Empty names, a leading dot, and an empty last label such as "a.com.." never match.
    if ((hostname == null) || (hostname.length() == 0) || (hostname.startsWith(".")) || (hostname.endsWith(".."))
        || dnsName == null || dnsName.length() == 0 || dnsName.startsWith(".") || dnsName.endsWith(".."))
      return result;

    // Appending a trailing dot makes "a.com" and "a.com." compare equal.
    if (!hostname.endsWith("."))
      hostname += '.';
    if (!dnsName.endsWith("."))
      dnsName += '.';

    // Use lower case to perform case-insensitive comparison.
    dnsName = dnsName.toLowerCase(Locale.US);

    if (dnsName.contains("*"))
    {
      // The wildcard must be the whole leftmost label, so "f*.a.com" is rejected.
      if (!dnsName.startsWith("*."))
        return result;
      // Only one asterisk is allowed, so "*.*.com" is rejected.
      if (dnsName.indexOf('*', 1) != -1)
        return result;
      if (hostname.length() < dnsName.length())
        return result;
      // A bare "*" becomes "*." here and would otherwise match every one-label name.
      if ("*.".equals(dnsName))
        return result;

      String pattern = dnsName.substring(1); // we just check .xxx.yyy instead
      // of *.xxx.yyy
      if (hostname.endsWith(pattern))
      {
        int pos = hostname.length() - pattern.length();
        // For "*.a.com." the pattern is ".a.com.". "x.a.com." gives pos 1 with no earlier dot, so
        // it matches. "y.x.a.com." gives pos 3 with a dot at 1, so it is rejected: the wildcard
        // covers exactly one label.
        if ((pos > 0) && (hostname.lastIndexOf('.', pos - 1) != -1))
          return result;

        result = true;
      }
    }
    else
    {
      // The caller has already lower-cased hostname.
      result = hostname.equals(dnsName);
    }

    return result;
  }

  /**
   * Plain text comparison, ignoring case only. The address must be written in the same form as in
   * the certificate.
   */
  private boolean matchIpAddress(String hostname, X509Certificate cert)
  {
    boolean result = false;
    List subjectAlts = getSubjectAltNamesByType(cert, 7);
    int count = subjectAlts.size();
    for (int i = 0; i < count; i++)
      if (hostname.equalsIgnoreCase((String)subjectAlts.get(i)))
      {
        result = true;
        break;
      }

    return result;
  }

  private boolean matchDnsOrCommonName(String hostname, X509Certificate cert)
  {
    boolean result = false;
    // Lower-casing here pairs with the lower-cased dnsName in matchDnsName.
    hostname = hostname.toLowerCase(Locale.US);
    List subjectAlts = getSubjectAltNamesByType(cert, 2);
    boolean dnsNameFound = false;
    int count = subjectAlts.size();
    for (int i = 0; i < count; i++)
    {
      String dnsName = (String)subjectAlts.get(i);
      dnsNameFound = true;
      if (matchDnsName(hostname, dnsName))
      {
        result = true;
        break;
      }
    }

    // Fall back to the subject's common name only when no DNS names are present
    if (!dnsNameFound)
    {
      X500Principal subjectPrincipal = cert.getSubjectX500Principal();
      String commonName = new X500Attributes(subjectPrincipal).getValue("cn");
      if (commonName != null)
        result = matchDnsName(hostname, commonName);
    }

    return result;
  }

  /**
   * An IP-looking host is never checked against DNS names or the common name.
   */
  public boolean matchesCertificate(String hostname, X509Certificate cert)
  {
    if (isIpAddress(hostname))
      return matchIpAddress(hostname, cert);
    return matchDnsOrCommonName(hostname, cert);
  }

  @Override
  public boolean verify(String hostname, SSLSession sslSession)
  {
    try
    {
      Certificate[] certificates = sslSession.getPeerCertificates();
      // The first element is the peer's own certificate. The cast assumes X.509.
      X509Certificate cert = (X509Certificate)certificates[0];
      return matchesCertificate(hostname, cert);
    }
    catch (SSLException e)
    {
      // SSLPeerUnverifiedException is an SSLException, so an unverified peer gives false.
      return false;
    }
  }
}
