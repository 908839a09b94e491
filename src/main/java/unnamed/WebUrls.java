/*
 * The agreement and privacy URLs are built once, when the class loads; switching servers later
 * does not change them.
 */
package unnamed;

import com.quavafen.stepaward.business.net.ServerUrlBuilder;

public class WebUrls {
    public static final String USER_AGREEMENT_URL = ServerUrlBuilder.buildUrl("agreement.html");
    public static final String PRIVACY_POLICY_URL = ServerUrlBuilder.buildUrl("privacy.html");
}
