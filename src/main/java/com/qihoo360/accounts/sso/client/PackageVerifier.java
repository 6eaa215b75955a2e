/*
 * Checks whether another installed package ships a signature asset that matches its own signing
 * certificate. verifySignature takes the package's first signature, then loads a binary asset from
 * that package's resources. It joins the asset's three header ints, its suffix string and the
 * certificate signature into a seed, and checks the asset's signature bytes against that seed with
 * a built-in public key. Loading the asset is also what fills the signature and entry fields, so
 * both getters return null until verifySignature has reached that step.
 */
package com.qihoo360.accounts.sso.client;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo360.accounts.base.utils.RsaUtils;
import com.qihoo360.accounts.base.utils.SignatureUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

/**
 * 签名验证工具类
 */
public class PackageVerifier {
    
    private final String packageName;
    private byte[] signature;
    private ClientAuthEntry entry;
    private int keySeedA, keySeedB, keySeedC;
    private String keySuffix;

    public PackageVerifier(String packageName) {
        this.packageName = packageName;
    }
    
    /**
     * Reads, in order, three big-endian ints, a modified-UTF-8 string and an int-length-prefixed
     * byte array; a stream that ends early throws EOFException. The entry is built from the
     * package name's hash plus the second and third ints and the suffix, so the first int only
     * affects the seed.
     */
    private void loadSignatureFile(InputStream in) throws IOException {
        try (DataInputStream input = new DataInputStream(in)) {
            keySeedA = input.readInt();
            keySeedB = input.readInt();
            keySeedC = input.readInt();

            keySuffix = input.readUTF();

            signature = new byte[input.readInt()];
            input.readFully(signature);
        }
        
        entry = new ClientAuthEntry(packageName.hashCode(), keySeedB, keySeedC, keySuffix);
    }
    
    /**
     * Plain decimal concatenation with no separators: ints 1, 23 and 4 with suffix "x" and
     * signature "ab" give "1234xab". Changing this order would make every verification fail.
     */
    public String buildSeed(String signature) {
        return new StringBuffer().append(keySeedA)
                .append(keySeedB).append(keySeedC)
                .append(keySuffix)
                .append(signature).toString();
    }
    
    public boolean verifySignature(Context context) {
        try {
            String[] abi_keys = SignatureUtils.getSignatures(context, packageName);
            // A package with no signatures fails here without its asset being opened.
            if (abi_keys != null && abi_keys.length > 0) {
                // CONTEXT_IGNORE_SECURITY lets this process open the other package's assets.
                loadSignatureFile(context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
                        .getResources()
                        .getAssets()
                        .open("qihoo360account.sig"));
                byte[] abi_seed = RsaUtils.toBytes(buildSeed(abi_keys[0]));
                return RsaUtils.verify(RsaUtils.PUBLIC_KEY, abi_seed, getSignature());
            }
            
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } catch (InvalidKeyException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (InvalidKeySpecException e) {
            return false;
        } catch (SignatureException e) {
            return false;
        }
    }
    
    public byte[] getSignature() {
        return signature;
    }
    
    public ClientAuthEntry getEntry() {
        return entry;
    }
}
