/*
 * Holds configured page URLs decoded by Gson. No getter returns a stored value directly: each
 * passes it through UrlHelper.ensureHttps first, and there are no setters.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;
import com.dormevan.common.util.UrlHelper;

import java.io.Serializable;

public class UrlConfigInfo extends Content implements Serializable {

    @SerializedName("join_url")
    private String joinUrl;

    /**
     * tiaokuan fills privacyPolicies and xieyi below fills serviceAgreement, so these keys differ
     * from the field names.
     */
    @SerializedName("tiaokuan")
    private String privacyPolicies;

    @SerializedName("xieyi")
    private String serviceAgreement;

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("answer")
    private String answer;

    public final String getJoinUsUrl() {
        return UrlHelper.INSTANCE.ensureHttps(joinUrl);
    }

    public final String getPrivacyPolicies() {
        return UrlHelper.INSTANCE.ensureHttps(privacyPolicies);
    }

    public final String getServiceAgreement() {
        return UrlHelper.INSTANCE.ensureHttps(serviceAgreement);
    }

    public final String getShareUrl() {
        return UrlHelper.INSTANCE.ensureHttps(shareUrl);
    }

    /**
     * The answer key is read back through getTestQAUrl.
     */
    public final String getTestQAUrl() {
        return UrlHelper.INSTANCE.ensureHttps(answer);
    }

}
