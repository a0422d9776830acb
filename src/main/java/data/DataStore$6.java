package data;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

/**
 * Hostname verifier that accepts a session only when the given trust manager accepts the peer
 * certificate chain and the platform's default verifier accepts the hostname. Any exception is
 * logged through logDebug and rejects the session.
 */
class DataStore$6 implements HostnameVerifier {
	private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	private final X509TrustManager trustManager;

	DataStore$6(X509TrustManager x509TrustManager) {
		this.trustManager = x509TrustManager;
	}

	@Override
	public boolean verify(String str, SSLSession sSLSession) {
		try {
			// The session's cipher suite name is passed as the authType argument.
			this.trustManager.checkServerTrusted((X509Certificate[]) sSLSession.getPeerCertificates(),
					sSLSession.getCipherSuite());
			return platformVerifier.verify(str, sSLSession);
		} catch (CertificateException e) {
			DataStore.logDebug(e.toString());
			return false;
		} catch (Exception e2) {
			DataStore.logDebug(e2.toString());
			return false;
		}
	}
}
