package tls

import java.security.cert.X509Certificate

/**
 * Finds the trusted CA certificate that signed a certificate, or null when none is trusted.
 */
interface CertificateIndex {
    fun findTrustAnchor(cert: X509Certificate): X509Certificate?
}
