/*
 * Holds upload settings decoded by Gson: request id, role user, bucket, callback URL, credentials,
 * endpoint, an accessory id and a folder. The two nested classes model the AssumedRoleUser and
 * Credentials objects inside that JSON, so Gson fills them in the same decode. Every field, nested
 * ones included, has a getter and a setter. All the non-object values stay strings.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadInfo extends Content implements Serializable {

    /**
     * The JSON keys here are capitalised, so the annotations must match them exactly; RequestId
     * fills aequestId.
     */
    @SerializedName("RequestId")
    private String aequestId;

    @SerializedName("AssumedRoleUser")
    private AssumedRoleUser assumedRoleUser;

    @SerializedName("BUCKET")
    private String bucket;

    @SerializedName("callbackUrl")
    private String callbackUrl;

    @SerializedName("Credentials")
    private Credentials credentials;

    @SerializedName("ENDPOINT")
    private String endpoint;

    /**
     * accessory_id fills discoverId, so the field name does not match its key.
     */
    @SerializedName("accessory_id")
    private String discoverId;

    /**
     * oss_folder fills ossFolder.
     */
    @SerializedName("oss_folder")
    private String ossFolder;

    public final String getAequestId() {
        return aequestId;
    }

    public final void setAequestId(String aequestId) {
        this.aequestId = aequestId;
    }

    public final AssumedRoleUser getAssumedRoleUser() {
        return assumedRoleUser;
    }

    public final void setAssumedRoleUser(AssumedRoleUser assumedRoleUser) {
        this.assumedRoleUser = assumedRoleUser;
    }

    public final String getBucket() {
        return bucket;
    }

    public final void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public final String getCallbackUrl() {
        return callbackUrl;
    }

    public final void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public final Credentials getCredentials() {
        return credentials;
    }

    public final void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public final String getDiscoverId() {
        return discoverId;
    }

    public final void setDiscoverId(String discoverId) {
        this.discoverId = discoverId;
    }

    public final String getEndpoint() {
        return endpoint;
    }

    public final void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public final String getOssFolder() {
        return ossFolder;
    }

    public final void setOssFolder(String ossFolder) {
        this.ossFolder = ossFolder;
    }

    /**
     * Static so that Gson can build it without an enclosing UploadInfo. It is Serializable because
     * UploadInfo is: Java serialization throws NotSerializableException on a non-null field whose
     * type is not.
     */
    public static final class AssumedRoleUser implements Serializable {

        @SerializedName("Arn")
        private String arn;

        @SerializedName("AssumedRoleId")
        private String assumedRoleId;

        public final String getArn() {
            return arn;
        }

        public final void setArn(String arn) {
            this.arn = arn;
        }

        public final String getAssumedRoleId() {
            return assumedRoleId;
        }

        public final void setAssumedRoleId(String assumedRoleId) {
            this.assumedRoleId = assumedRoleId;
        }

    }

    /**
     * Holds the key id, key secret, expiration and security token from the Credentials object;
     * like AssumedRoleUser, it is static and Serializable for the same reasons.
     */
    public static final class Credentials implements Serializable {

        @SerializedName("AccessKeyId")
        private String accessKeyId;

        @SerializedName("AccessKeySecret")
        private String accessKeySecret;

        /**
         * Kept as the raw string; nothing in this class parses it or compares it with the clock.
         */
        @SerializedName("Expiration")
        private String expiration;

        @SerializedName("SecurityToken")
        private String securityToken;

        public final String getAccessKeyId() {
            return accessKeyId;
        }

        public final void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public final String getAccessKeySecret() {
            return accessKeySecret;
        }

        public final void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public final String getExpiration() {
            return expiration;
        }

        public final void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public final String getSecurityToken() {
            return securityToken;
        }

        public final void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

    }

}
