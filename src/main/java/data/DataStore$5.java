/*
 * X509TrustManager that looks up the platform default manager again on each client or server check
 * and passes the chain and auth type to it, so validation follows the device's installed CA set.
 */
package data;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DataStore$5 implements X509TrustManager {

	// Delegates to the platform's default trust store
	private X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default CA certificates.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Algorithm or keystore errors are wrapped as CertificateException, so the check fails
			// rather than throwing an unchecked error.
			throw new CertificateException(e);
		}
		// Reached only when the factory offers no X509TrustManager; the check then fails instead
		// of passing.
		throw new CertificateException("No default X509TrustManager");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
			throws CertificateException {
		defaultTrustManager().checkClientTrusted(paramArrayOfX509Certificate, paramString);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
			throws CertificateException {
		defaultTrustManager().checkServerTrusted(paramArrayOfX509Certificate, paramString);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
