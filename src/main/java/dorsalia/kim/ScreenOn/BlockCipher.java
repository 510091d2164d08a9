/*
 * Encrypts and decrypts single 16-byte blocks with ARIA, keeping one engine for each direction.
 * Callers construct it with a key size, then call setKey, then setupRoundKeys, and only then
 * encrypt or decrypt. A later setKey clears both engines, so setupRoundKeys must run again before
 * the next block.
 */
package dorsalia.kim.ScreenOn;

import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.security.InvalidKeyException;
import java.util.Arrays;

/**
 * ARIA: 128-bit blocks under a 128, 192 or 256-bit key, worked by BouncyCastle's ARIAEngine.
 */
public class BlockCipher {
    public final int keySize;
    public byte[] masterKey;
    public ARIAEngine encryptor;
    public ARIAEngine decryptor;

    public BlockCipher(int keySize) throws InvalidKeyException {
        if (keySize != 128 && keySize != 192 && keySize != 256) {
            throw new InvalidKeyException("keySize=" + keySize);
        }
        this.keySize = keySize;
    }

    public void setKey(byte[] key) throws InvalidKeyException {
        // The key length in bits must reach keySize; for 192, a 20-byte key (160 bits) is refused
        // and a 32-byte key passes.
        if (key.length * 8 < keySize) {
            throw new InvalidKeyException("key too short");
        }
        // A longer key is cut to keySize/8 bytes, so a 32-byte key under keySize 128 uses only its
        // first 16 bytes; the copy also detaches masterKey from the caller's array.
        masterKey = Arrays.copyOf(key, keySize / 8);
        encryptor = null;
        decryptor = null;
    }

    public void setupRoundKeys() throws InvalidKeyException {
        if (masterKey == null) {
            throw new InvalidKeyException("no key set");
        }
        encryptor = new ARIAEngine();
        encryptor.init(true, new KeyParameter(masterKey));
        decryptor = new ARIAEngine();
        decryptor.init(false, new KeyParameter(masterKey));
    }

    public void encrypt(byte[] in, int inOffset, byte[] out, int outOffset) throws InvalidKeyException {
        if (encryptor == null) {
            throw new InvalidKeyException("round keys not set up");
        }
        encryptor.processBlock(in, inOffset, out, outOffset);
    }

    public void decrypt(byte[] in, int inOffset, byte[] out, int outOffset) throws InvalidKeyException {
        if (decryptor == null) {
            throw new InvalidKeyException("round keys not set up");
        }
        decryptor.processBlock(in, inOffset, out, outOffset);
    }
}
