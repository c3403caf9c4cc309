/*
 * Carries temporary storage credentials together with upload settings. No field has
 * @SerializedName, so each JSON key must equal the property name exactly, capitals included. All
 * setters are private, so values arrive only by deserialization.
 */
package com.dormevan.network.entity

import java.io.Serializable

class OSSToken : Content(), Serializable {
    var RequestId: String? = null
        private set
    var AssumedRoleUser: CAssumedRoleUser? = null
        private set
    var Credentials: CCredentials? = null
        private set

    var BUCKET: String? = null
        private set
    var ENDPOINT: String? = null
        private set
    var oss_folder: String? = null
        private set
    var album_id: String? = null
        private set
    var server_pub_key: String? = null
        private set
    var callbackUrl: String? = null
        private set

    /**
     * Role identity details that sit next to the credentials in the same response.
     */
    inner class CAssumedRoleUser : Serializable {
        var Arn: String? = null
            private set
        var AssumedRoleId: String? = null
            private set
    }

    /**
     * The credential strings are held exactly as received. Expiration stays a string and is never
     * parsed or checked in this class.
     */
    inner class CCredentials : Serializable {
        var AccessKeyId: String? = null
            private set
        var AccessKeySecret: String? = null
            private set
        var Expiration: String? = null
            private set
        var SecurityToken: String? = null
            private set
    }
}
