/*
 * Renders a one-dimensional barcode. A subclass supplies encodePattern as an array of modules, and
 * f scales and centers them into a BitMatrix at least 200 wide and always 200 high. The companion
 * also holds static helpers that f does not use. They build module arrays and register JSON
 * entries. Others create Facebook access and authentication tokens from bundles, combine and
 * filter coroutine context elements, interleave strings, and pick serializers for Kotlin types.
 */
package common

import Y1.f
import android.os.Bundle
import android.util.Base64
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.AuthenticationToken
import com.facebook.FacebookException
import com.facebook.internal.Utility
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import n4.H_2
import n4.U_2
import n4.Z_2
import n4.h0_2
import n4.q0_2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.EnumMap

abstract class OneDimensionalWriter : M2.b_2 {

    override fun f(
        contents: String,
        format: Int,
        hints: EnumMap<EncodeHintType, *>
    ): BitMatrix {
        // Blank contents are rejected before encodePattern is called.
        if (contents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }

        var sidesMargin = defaultMargin()
        if (hints.containsKey(EncodeHintType.MARGIN)) {
            // The hint is parsed through toString and toInt, so a non-numeric value throws
            // NumberFormatException.
            sidesMargin = hints[EncodeHintType.MARGIN].toString().toInt()
        }

        val code = encodePattern(contents)

        // For 30 modules with margin 10, inputWidth is 40, outputWidth 200, multiple 5 and
        // leftPadding (200 - 150) / 2 = 25. For 95 modules, inputWidth is 105, multiple 1 and
        // leftPadding 52.
        val inputWidth = sidesMargin + code.size

        val outputWidth = Math.max(200, inputWidth)
        val outputHeight = Math.max(1, 200)

        val multiple = outputWidth / inputWidth
        // The margin is never drawn. It only lowers multiple, and the leftover width becomes the
        // padding, split evenly between both sides.
        val leftPadding = (outputWidth - code.size * multiple) / 2

        val output = BitMatrix(outputWidth, outputHeight)
        var inputX = 0
        var outputX = leftPadding
        // A true module calls output.setRegion over a column multiple wide and outputHeight high.
        // A false one only advances outputX.
        while (inputX < code.size) {
            if (code[inputX]) {
                output.setRegion(outputX, 0, multiple, outputHeight)
            }
            outputX += multiple
            ++inputX
        }
        return output
    }

    open fun defaultMargin(): Int {
        return 10
    }

    abstract fun encodePattern(contents: String): BooleanArray


    companion object {

        /**
         * Writes the runs in pattern into target from startPos, switching color after each run,
         * and returns the number of modules written. For example, [2, 1, 3] with startColor true
         * writes true, true, false, true, true, true and returns 6. target must have room or an
         * ArrayIndexOutOfBoundsException is thrown.
         */
        @JvmStatic
        fun appendPattern(
            target: BooleanArray,
            startPos: Int,
            pattern: IntArray,
            startColor: Boolean
        ): Int {
            var startPos = startPos
            var bit: Boolean = startColor
            var numAdded = 0
            var index = 0
            while (index < pattern.size) {
                val len = pattern[index]
                for (j in 0 until len) {
                    target[startPos++] = bit
                }
                numAdded += len
                bit = !bit
                index++
            }
            return numAdded
        }

        @JvmStatic
        fun registerEntries(json: JSONObject) {
            val it: Iterator<String> = json.keys()
            while (it.hasNext()) {
                val itemId = it.next()
                val item = json.optJSONObject(itemId) ?: continue
                val key = item.optString("k")
                val value = item.optString("v")
                if (key.isNullOrEmpty()) continue
                v.c.a().add(v.c(itemId, value, key.split(",")))
            }
        }

        /**
         * Creates an [AccessToken] from the extras in [bundle].
         *
         * @param bundle The bundle holding the token extras.
         * @param applicationId The application ID of the app.
         * @return A new AccessToken, or null if the access token or user id is missing.
         */
        @JvmStatic
        fun createTokenFromBundle(bundle: Bundle, applicationId: String): AccessToken? {
            // The source is fixed, and missing expiry times default to Date(0).
            val source = AccessTokenSource.FACEBOOK_APPLICATION_SERVICE
            val expiresAt = Utility.getBundleLongAsDate(
                bundle,
                "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH",
                Date(0)
            )
            val permissions = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")
            val token = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN")
            val dataAccessExpirationTime = Utility.getBundleLongAsDate(
                bundle,
                "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME",
                Date(0)
            )
            // Both the token and the user id must be non-empty or null is returned; permissions
            // may be null.
            if (token.isNullOrEmpty()) {
                return null
            }
            val userId = bundle.getString("com.facebook.platform.extra.USER_ID")
            if (userId.isNullOrEmpty()) {
                return null
            }
            val graphDomain = bundle.getString("graph_domain")
            return AccessToken(
                token,
                applicationId,
                userId,
                permissions,
                null,
                null,
                source,
                expiresAt,
                Date(),
                dataAccessExpirationTime,
                graphDomain
            )
        }

        /**
         * Creates an [AccessToken] from an authorization response bundle. The user id is read
         * from the signed request.
         *
         * @param requestedPermissions Permissions used when the response grants none.
         * @param applicationId The application ID for the app.
         * @return A new AccessToken, or null if the response has no usable access token.
         * @throws FacebookException if the signed request is missing or holds no user id.
         */
        @JvmStatic
        fun createTokenFromAuth(
            requestedPermissions: Collection<String?>?,
            bundle: Bundle,
            source: AccessTokenSource?,
            applicationId: String
        ): AccessToken? {
            // Unlike the expiry in createTokenFromBundle, this one defaults to the current time.
            val expiresAt = Utility.getBundleLongAsDate(
                bundle,
                "expires_in",
                Date()
            )
            val token = bundle.getString("access_token") ?: return null
            val dataAccessExpirationTime = Utility.getBundleLongAsDate(
                bundle,
                "data_access_expiration_time",
                Date(0)
            )

            val grantedPermissionsString = bundle.getString("granted_scopes")
            // An empty or missing granted_scopes falls back to requestedPermissions;
            // "email,public_profile" becomes a two-item list.
            val grantedPermissions =
                if (grantedPermissionsString.isNullOrEmpty()) requestedPermissions
                else arrayListOf(*grantedPermissionsString.split(",").toTypedArray())

            val declinedPermissionsString = bundle.getString("denied_scopes")
            val declinedPermissions =
                if (declinedPermissionsString.isNullOrEmpty()) null
                else arrayListOf(*declinedPermissionsString.split(",").toTypedArray())

            val expiredPermissionsString = bundle.getString("expired_scopes")
            val expiredPermissions =
                if (expiredPermissionsString.isNullOrEmpty()) null
                else arrayListOf(*expiredPermissionsString.split(",").toTypedArray())

            if (Utility.isNullOrEmpty(token)) {
                return null
            }

            var userId: String?
            val graphDomain = bundle.getString("graph_domain")
            val signedRequest = bundle.getString("signed_request")
            // A usable token without a signed_request throws instead of returning null.
            if (signedRequest.isNullOrEmpty()) {
                throw FacebookException("Authorization response does not contain the signed_request")
            }
            try {
                // Needs exactly two dot-separated parts; the second is Base64-decoded as UTF-8
                // JSON and must hold user_id. Any other part count, or a JSON error, leaves userId
                // null and ends in the exception below.
                val signatureAndData = signedRequest.split(".").toTypedArray()
                if (signatureAndData.size != 2) {
                    userId = null
                } else {
                    val decodedData = Base64.decode(signatureAndData[1], Base64.DEFAULT)
                    val data = decodedData.toString(Charsets.UTF_8)
                    val dataJson = JSONObject(data)
                    userId = dataJson.getString("user_id")
                }
            } catch (ex: UnsupportedEncodingException) {
                userId = null
            } catch (ex: JSONException) {
                userId = null
            }
            return if (userId == null) {
                throw FacebookException("Failed to retrieve user_id from signed_request")
            } else AccessToken(
                token,
                applicationId,
                userId,
                grantedPermissions,
                declinedPermissions,
                expiredPermissions,
                source,
                expiresAt,
                Date(),
                dataAccessExpirationTime,
                graphDomain
            )
        }

        @JvmStatic
        fun createIdToken(bundle: Bundle, expectedNonce: String?): AuthenticationToken? {
            // Null is returned when the token is missing or empty, or when no nonce is expected;
            // constructor failures are rethrown as FacebookException keeping the cause.
            val rawToken = bundle.getString("id_token") ?: return null
            if (rawToken.isEmpty() || expectedNonce.isNullOrEmpty()) {
                return null
            }
            return try {
                AuthenticationToken(rawToken, expectedNonce)
            } catch (ex: Exception) {
                throw FacebookException(ex.message, ex)
            }
        }

        @JvmStatic
        fun getElementIfKeyMatches(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? = if (
            element.key == key
        ) element else null

        @JvmStatic
        fun firebaseConsoleUrl(projectId: String?, appId: String?): String {
            // Null ids appear in the console path as the text null, by string templates.
            return "https://console.firebase.google.com/project/$projectId/performance/app/android:$appId"
        }

        @JvmStatic
        fun interleave(a: String, b: String): String {
            // a must be as long as b or one longer; "ace" and "bd" give "abcde".
            if (a.length - b.length !in 0..1) {
                throw IllegalArgumentException("Invalid input received")
            }

            val result = StringBuilder(a.length + b.length)
            for (i in a.indices) {
                result.append(a[i])
                if (b.length > i) {
                    result.append(b[i])
                }
            }

            return result.toString()
        }

        @JvmStatic
        fun removeIfKeyMatches(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
            if (element.key == key) EmptyCoroutineContext else element

        @JvmStatic
        fun createSerializer(kClass: KClass<*>, types: List<KType>, sub: ArrayList<j4.b_2>): j4.b_2 {
            // Lists map to argument 0, HashSet to 1 and other sets to 2; HashMap and other maps
            // pass 0 and 1; Map.Entry and Pair pass 0 and 1. sub must hold one serializer per type
            // argument.
            return when {
                kClass == Collection::class || kClass == List::class || kClass == MutableList::class || kClass == ArrayList::class -> n4.c(sub[0], 0)
                kClass == HashSet::class -> n4.c(sub[0], 1)
                kClass == Set::class || kClass == MutableSet::class || kClass == LinkedHashSet::class -> n4.c(sub[0], 2)
                kClass == HashMap::class -> H_2(sub[0], sub[1], 0)
                kClass == Map::class || kClass == MutableMap::class || kClass == LinkedHashMap::class -> H_2(sub[0], sub[1], 1)
                kClass == Map.Entry::class -> U_2(sub[0], sub[1], 0)
                kClass == Pair::class -> U_2(sub[0], sub[1], 1)
                kClass == Triple::class -> q0_2(sub[0], sub[1], sub[2])
                // The array branch reads types[0] and requires its classifier to be a KClass.
                kClass.java.isArray -> h0_2(
                    types[0].classifier as KClass<*>,
                    sub[0]
                )
                else -> null
            } ?: Z_2.d(kClass, *sub.toTypedArray<j4.b_2>())
        }

        @JvmStatic
        fun combine(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext = if (
            context === EmptyCoroutineContext) element else context.fold<CoroutineContext>(element, CoroutineContext::plus)

        @JvmStatic
        fun serializerFor(module: f, type: KType): j4.b_2 =
            SerializerLookup.serializerByType(module, type, true)
                ?: Z_2.f(type.classifier as KClass<*>)

        @JvmStatic
        fun serializersFor(
            module: f,
            typeArguments: List<KType>,
            failOnMissingTypeArgSerializer: Boolean
        ): List<j4.b_2>? {
            if (failOnMissingTypeArgSerializer) {
                // With the flag set, each type goes through serializerFor, so this path never
                // returns null.
                return typeArguments.map { serializerFor(module, it) }
            }
            // any missing serializer makes the whole lookup fail
            return typeArguments.map {
                // map is inline, so this return leaves serializersFor itself, not just the lambda.
                SerializerLookup.serializerByType(module, it, false) ?: return null
            }
        }
    }
}
