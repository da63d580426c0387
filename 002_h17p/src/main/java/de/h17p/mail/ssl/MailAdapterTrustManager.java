/*
 * Checks a mail server's SSL certificate chain, either with the platform's default trust store or
 * against a JKS file. The JKS path is used once it is set through the static setters. That path
 * and its password are static, so every instance shares them, and both must be set before a
 * handshake reaches checkServerTrusted. In keystore mode, at least one certificate must be valid
 * today and one chain entry must appear in the keystore. Each certificate up to that entry must be
 * valid and must be signed by the next one. checkClientTrusted performs no checks.
 */
package de.h17p.mail.ssl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Wird für die autorisierung bei SSL gebraucht.
 */
public class MailAdapterTrustManager implements X509TrustManager {

	/**
	 * Path of the JKS file; null selects the default trust manager.
	 */
	private static String keyStore;
	/**
	 * Keystore password, needed whenever keyStore is set.
	 */
	private static String password;

	public static void setKeyStore(String keyStore) {
		MailAdapterTrustManager.keyStore = keyStore;
	}
	
	public static void setPassword(String password) {
		MailAdapterTrustManager.password = password;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[],
	 * java.lang.String)
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Momentan gehen wir von keinem Client-Zertifikat aus
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert
	 * .X509Certificate[], java.lang.String)
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// An empty or missing chain is rejected before either trust path is tried.
		if (chain == null || chain.length == 0) {
			throw new CertificateException("No server certificate presented.");
		}
		if (keyStore == null) {
			defaultTrustManager().checkServerTrusted(chain, authType);
		} else {
			// Returns normally unless containsValidCertificate throws, so reaching the end of that
			// call counts as trusted.
			containsValidCertificate( new File(keyStore), password.toCharArray(), chain);
		}
	}

	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initialising with a null KeyStore makes the factory use the platform's default trust
			// store.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (NoSuchAlgorithmException | KeyStoreException e) {
			throw new CertificateException(e.getMessage(), e);
		}
		throw new CertificateException("No default X509TrustManager available.");
	}

	/*
	 * (non-Javadoc)
	 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
	 */
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty array reports that no particular issuers are preferred.
		return new X509Certificate[0];
	}


	/**
	 * Requirements: not null, not empty, minimal 1 valid Java-Certificate, belongs
	 * to the JKS <br>
	 * 
	 * @param keyStore
	 * @param password
	 * @param chains
	 * @throws CertificateException
	 */
	private void containsValidCertificate(File keyStore, char[] password, X509Certificate[] chains)
			throws CertificateException {
		ArrayList<X509Certificate> validChains = new ArrayList<>();
		StringBuilder msgBuilder = new StringBuilder();
		// Collects every validity error, one per line, so the final exception can name all the
		// certificates that failed.
		for (X509Certificate chain : chains) {
			Date today = new Date();
			try {
				chain.checkValidity(today);
				// Zertifikat ist OK
				validChains.add(chain);

			} catch (CertificateException e) {
				if (msgBuilder.length() == 0) {
					msgBuilder.append(e.getMessage());
				} else {
					msgBuilder.append('\n').append(e.getMessage());
				}
			}
		}

		// Keine gültigen Zertifikate gefunden
		if (validChains.size() == 0) {
			throw new CertificateException(msgBuilder.toString());
		} else {
			try {
				KeyStore ks = loadKeyStore(keyStore, password);
				int trusted = -1;
				// Stops at the first chain index whose certificate is in the keystore; trusted
				// stays -1 if none is.
				for (int i = 0, length = chains.length; i < length && trusted < 0; i++) {
					if (ks.getCertificateAlias(chains[i]) != null) {
						trusted = i;
					}
				}

				if (trusted < 0) {
					throw new CertificateException("No valid certificate found in " + keyStore.getAbsolutePath());
				}
				// With a three-certificate chain whose second entry is in the keystore, trusted is
				// 1. Certificates 0 and 1 are checked for validity, certificate 0 is verified with
				// certificate 1's public key, and certificate 2 is ignored.
				for (int i = 0; i <= trusted; i++) {
					chains[i].checkValidity(new Date());
					if (i < trusted) {
						chains[i].verify(chains[i + 1].getPublicKey());
					}
				}
			} catch (InvalidKeyException | NoSuchProviderException | SignatureException e) {
				throw new CertificateException(e.getMessage(), e);
			} catch (IOException e) {
				// IOException covers a failed read of the keystore file, including a wrong
				// password.
				throw new CertificateException(e.getMessage(), e.getCause());
			} catch (NoSuchAlgorithmException e) {
				throw new CertificateException(e.getMessage(), e.getCause());
			} catch (KeyStoreException e) {
				throw new CertificateException(e.getMessage(), e.getCause());
			}
		}
	}

	/**
	 * @param keyStore
	 *            The JKS-KeyStore
	 * @param password
	 *            The password of the keystore file
	 * @return the loaded java keystore
	 * @throws CertificateException
	 *             The keystore file is not a file or could not be found.
	 */
	private KeyStore loadKeyStore(File keyStore, char[] password) throws CertificateException, NoSuchAlgorithmException,
			IOException, KeyStoreException {
		KeyStore result = KeyStore.getInstance("JKS");

		// A missing path or a directory is reported as a CertificateException instead of failing
		// inside FileInputStream.
		if (keyStore.isFile()) {
			InputStream in = new FileInputStream(keyStore);
			try {
				result.load(in, password);
			} finally {
				// The stream is closed in finally, so it is released even when load throws.
				in.close();
			}
		} else {
			throw new CertificateException("Keystore " + keyStore.getAbsolutePath() + "is not a file.");
		}
		return result;
	}

	public boolean isClientTrusted(X509Certificate[] cert) {
		return false;
	}

	public boolean isServerTrusted(X509Certificate[] cert) {
		return false;
	}

}
