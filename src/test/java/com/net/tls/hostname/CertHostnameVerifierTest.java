/*
 * Checks CertHostnameVerifier against real certificates: one from a TLS handshake with
 * StandInServer, and two self-signed ones that keytool writes into a temp directory once for the
 * class. The first has a wildcard DNS SAN, a plain DNS SAN and an IP SAN, beside a CN that none of
 * them match. The second has only two subject CNs. The tests pin wildcard scope, case and
 * trailing-dot handling, IP matching, and which CN counts when there are no DNS names.
 */
package com.net.tls.hostname;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CertHostnameVerifierTest {
    private static final CertHostnameVerifier verifier = CertHostnameVerifier.instance;
    private static X509Certificate withNames;
    private static X509Certificate commonNameOnly;

    @BeforeClass
    public static void certificates() throws Exception {
        Path dir = Files.createTempDirectory("certs");
        withNames = make(dir, "CN=wrong.example, O=Push", "SAN=dns:*.push.example,dns:push.example,ip:10.1.2.3");
        commonNameOnly = make(dir, "CN=only.example, CN=outer.example, O=Push", null);
    }

    /** A self-signed certificate made by keytool. */
    private static X509Certificate make(Path dir, String dname, String ext) throws Exception {
        // Each keystore file is named by the hash of its dname, so the two certificates go into
        // separate stores.
        File store = dir.resolve(dname.hashCode() + ".p12").toFile();
        List<String> cmd = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "c", "-keyalg", "EC",
                "-dname", dname, "-validity", "1", "-keystore", store.getPath(), "-storepass", "secret"));
        if (ext != null) {
            cmd.addAll(Arrays.asList("-ext", ext));
        }
        // stderr is merged into stdout, so a failed keytool run shows its whole output as the
        // assertion message.
        Process keytool = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(keytool.getInputStream().readAllBytes());
        assertEquals(out, 0, keytool.waitFor());
        // KeyStore.getInstance(File, char[]) detects the store type from the file, and alias c
        // holds the generated key pair's self-signed certificate.
        return (X509Certificate) KeyStore.getInstance(store, "secret".toCharArray()).getCertificate("c");
    }

    @Test
    public void verifyChecksTheNameAgainstThePeersCertificate() throws Exception {
        StandInServer.start();
        try (SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket("dispatch.example", 443)) {
            // The handshake must finish first so that the session carries the peer's certificates,
            // which verify() reads.
            socket.startHandshake();
            assertTrue(verifier.verify("dispatch.example", socket.getSession()));
            assertFalse("a name that matches no SAN", verifier.verify("evil.example", socket.getSession()));
        }
    }

    @Test
    public void dnsNamesAllowOneLeftmostWildcardLabel() {
        assertTrue(verifier.matchesCertificate("a.push.example", withNames));
        // Upper case and a trailing root dot still match, so the comparison ignores case and a
        // final dot.
        assertTrue(verifier.matchesCertificate("A.Push.Example.", withNames));
        assertTrue(verifier.matchesCertificate("push.example", withNames));
        // The wildcard stands for exactly one label, so two labels in front of push.example fail.
        assertFalse("the wildcard covers one label", verifier.matchesCertificate("b.a.push.example", withNames));
        // The CN is ignored when the certificate has DNS SANs.
        assertFalse("CN is not used beside DNS SANs", verifier.matchesCertificate("wrong.example", withNames));
    }

    @Test
    public void ipHostsMatchOnlyIpAddressNames() {
        // An IP host is compared only with the ip SAN, and an address one off fails.
        assertTrue(verifier.matchesCertificate("10.1.2.3", withNames));
        assertFalse(verifier.matchesCertificate("10.1.2.4", withNames));
    }

    @Test
    public void withoutDnsNamesTheMostSpecificCommonNameCounts() {
        // Of the two CNs, only.example is written first in the dname and is the one that matches;
        // outer.example does not.
        assertTrue(verifier.matchesCertificate("only.example", commonNameOnly));
        assertFalse(verifier.matchesCertificate("outer.example", commonNameOnly));
    }
}
