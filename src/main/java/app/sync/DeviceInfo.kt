/*
 * Gathers device, app and advertising identifiers for an analytics payload and routes IAP
 * parameters between a Bundle and an r collector. It also holds standalone helpers for serializer
 * errors, overflow-checked time differences, lenient string formatting and null-first comparison.
 * The identifier getters read the shared Context from AppContextHolder, and most fall back to
 * null, an empty string or 0 when it is missing. collectDeviceInfo is the entry point: it calls
 * those getters and nests locale, OS and country data under sysinfo. getDuid also persists any id
 * it generates.
 */
package app.sync

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaDrm
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.facebook.appevents.i_2
import com.facebook.appevents.r
import com.facebook.appevents.s
import com.google.android.gms.ads.identifier.AdvertisingIdClient

import app.analysis.util.AnalyticsUtils
import app.billing.TimeUnits
import app.billing.TypeLookup

import encoding.ValueEncoder
import errors.SerializationErrors
import serializers.BaseClassSerializer
import time.Duration
import logging.Log2

import java.util.Locale
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.jvm.internal.z_2
import kotlin.time.DurationUnit

/**
 * 轻量设备/环境信息采集工具。
 */
object DeviceInfo {

    var stringCache: Array<String>? = null

    // ---- 序列化 ----

    /**
     * 报告 value 的类型未在 actor 的基类下注册。
     */
    fun requireInstance(actor: BaseClassSerializer, d: ValueEncoder, value: Any) {
        d.getModule()
        val baseClass = actor.baseClass
        if (baseClass.java.isInstance(value)) {
            z_2.d(1, null)
        }
        // simpleName is null for anonymous and local classes, so the full class string is used to
        // keep the error message non-empty.
        val valueClass = value.javaClass.kotlin
        val simpleName = valueClass.simpleName
        SerializationErrors.throwSubtypeNotRegistered(simpleName ?: valueClass.toString(), baseClass)
    }

    // ---- IAP 参数 ----

    fun getBuildFingerprint(): String {
        // Joins the build fields with no separator between them; getDuid hashes the result into
        // its fallback id.
        return Build.BOARD + Build.BOOTLOADER + Build.BRAND + Build.DEVICE +
                Build.DISPLAY + Build.getRadioVersion() + Build.FINGERPRINT +
                Build.HARDWARE + Build.HOST + Build.ID + Build.MANUFACTURER +
                Build.MODEL + Build.SERIAL + Build.PRODUCT + Build.TAGS +
                Build.TIME + Build.TYPE + Build.USER
    }

    /**
     * 判断 IAP 参数的存储类型。
     *
     * @return 2=在第一组参数中, 3=在第二组参数中, 其余为 1
     */
    fun getParameterType(parameter: String): Int {
        // Reads r.b under the s.IAPParameters key as a pair of key sets; a missing entry leaves
        // both sets null, and the result falls to 1.
        val type = s.IAPParameters
        val p = r.b[type] as Pair<*, *>?
        val bundleKeys = p?.first as Set<*>?
        val rKeys = p?.second as Set<*>?

        return when {
            // This set is checked before the second one, so a key present in both yields 2.
            bundleKeys != null && bundleKeys.contains(parameter) -> 2
            rKeys != null && rKeys.contains(parameter) -> 3
            else -> 1
        }
    }

    /**
     * 从 r 或 Bundle 中获取参数（优先 r）。
     */
    fun getParameter(key: String, bundle: Bundle?, collector: r?): Any? {
        var fromBundle: CharSequence? = null
        val type = s.IAPParameters

        if (collector != null) {
            // The map is consulted only when the collector holds one for the IAP type: its value
            // wins and the bundle's CharSequence is the fallback. Otherwise only the bundle is
            // read, and a null bundle gives null.
            val valueMap = collector.a[type] as Map<*, *>?
            if (valueMap != null) {
                fromBundle = bundle?.getCharSequence(key)
                val fromJson = valueMap[key]
                return fromJson ?: fromBundle
            }
        }

        fromBundle = bundle?.getCharSequence(key)
        return fromBundle
    }

    /**
     * 将参数写入 Bundle 和/或 r（根据参数类型决定）。
     */
    fun putParameter(key: String, value: String, bundle: Bundle, collector: r) {
        val type = s.IAPParameters
        // TypeLookup maps the stored type to an ordinal. Ordinal 0 writes only the bundle, 1 only
        // the collector and 2 both; any other ordinal writes nothing.
        when (TypeLookup.ordinalOf(getParameterType(key))) {
            0 -> {
                bundle.putCharSequence(key, value)
            }
            1 -> {
                collector.a(type, key, value)
            }
            2 -> {
                collector.a(type, key, value)
                bundle.putCharSequence(key, value)
            }
        }
    }

    /**
     * 按参数类型路由到对应存储。
     */
    fun buildParameterBundle(
        key: String,
        value: String,
        bundle: Bundle?,
        collector: r?
    ): Pair<Bundle?, r?> {
        var b = bundle
        var c = collector
        val type = s.IAPParameters

        // Same routing as putParameter, but a missing Bundle or r is created only when the chosen
        // branch needs it; a container that is not needed stays null if it came in null.
        when (TypeLookup.ordinalOf(getParameterType(key))) {
            0 -> {
                if (b == null) b = Bundle()
                b.putCharSequence(key, value)
            }
            1 -> {
                if (c == null) c = r()
                c.a(type, key, value)
            }
            2 -> {
                if (c == null) c = r()
                if (b == null) b = Bundle()
                c.a(type, key, value)
                b.putCharSequence(key, value)
            }
        }

        // Returned as a pair so callers receive any containers created here.
        return Pair(b, c)
    }

    // ---- 设备信息 ----

    fun collectDeviceInfo(): Map<*, *> {
        val sysinfo = mapOf(
            Pair("Locale", Locale.getDefault().language),
            Pair("SDK", Build.VERSION.RELEASE),
            Pair("NetworkCountryIso", getSimCountryCode()),
            Pair("MODEL", Build.MODEL)
        )
        // gps_adid comes back null when this runs on the main thread, and duid may create and
        // persist a new id on the first call.
        return mapOf(
            Pair("android", getAndroidId()),
            Pair("imei", getImei()),
            Pair("duid", getDuid()),
            Pair("appname", getAppName()),
            Pair("packagename", getPackageName()),
            Pair("app_version", getVersionCode()),
            Pair("app_version_short", getVersionName()),
            Pair("gps_adid", getGpsAdid()),
            Pair("fire_adid", getAdvertisingId()),
            Pair("sysinfo", sysinfo),
            Pair("drm_id", getWidevineId())
        )
    }

    // ---- 设备 ID 采集 ----

    fun getAdvertisingId(): String? {
        val context = AppContextHolder.getContext() ?: return null
        return try {
            // Reads the secure setting named advertising_id; an absent setting or a thrown
            // exception gives null.
            Settings.Secure.getString(context.contentResolver, "advertising_id")
        } catch (_: Exception) {
            null
        }
    }

    fun getAndroidId(): String? {
        val ctx = AppContextHolder.getContext()
        if (ctx == null) {
            Log2.error(null, "not initialized")
            return null
        }
        // Not wrapped in try, so a failure here reaches the caller; inside getDuid it is caught
        // and the id falls back to the bare hash.
        return Settings.Secure.getString(ctx.contentResolver, "android_id")
    }

    private fun getAppName(): String? {
        val ctx = AppContextHolder.getContext()
        if (ctx == null) {
            Log2.error(null, "not initialized")
            return null
        }
        return try {
            val appInfo = ctx.applicationInfo
            // A labelRes of 0 means the label is a plain string rather than a resource, so
            // nonLocalizedLabel is used; any exception yields null.
            if (appInfo.labelRes == 0) {
                appInfo.nonLocalizedLabel.toString()
            } else {
                ctx.getString(appInfo.labelRes)
            }
        } catch (_: Exception) {
            null
        }
    }

    fun getWidevineId(): String {
        val uuid = UUID(-1301668207276963122L, -6645017420763422227L)
        return try {
            // Creates a MediaDrm for the fixed scheme UUID and releases it in finally, even when
            // the property read throws.
            val wvDrm = MediaDrm(uuid)
            @Suppress("DEPRECATION")
            val propertyBytes = try { wvDrm.getPropertyByteArray("deviceUniqueId") } finally { wvDrm.release() }
            var str = ""
            // Appends each byte as its signed decimal value with no separator, so bytes 1 and -2
            // give 1-2; any failure returns an empty string.
            for (b in propertyBytes) {
                str += b
            }
            str
        } catch (e: Exception) {
            Log2.error(e, "")
            ""
        }
    }

    private fun getImei(): String {
        // From Android Q onward the id is not read at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return ""
        val context = AppContextHolder.getContext() ?: return ""
        var hasPhoneStatePermission = false
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_PERMISSIONS
            )
            // The permission must be both declared in the manifest and granted at runtime; if
            // either check fails, an empty string is returned before TelephonyManager is touched.
            for (perm in packageInfo.requestedPermissions.orEmpty()) {
                if ("android.permission.READ_PHONE_STATE" == perm) {
                    hasPhoneStatePermission = true
                    break
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log2.error(e, "")
            return ""
        }
        if (!hasPhoneStatePermission) return ""
        if (ContextCompat.checkSelfPermission(
                context, "android.permission.READ_PHONE_STATE"
            ) != PackageManager.PERMISSION_GRANTED
        ) return ""
        return try {
            val tm = context.getSystemService(
                Context.TELEPHONY_SERVICE
            ) as TelephonyManager
            // getDeviceId is looked up and invoked reflectively, so a missing method or a null
            // result lands in the catch and returns an empty string.
            val method = TelephonyManager::class.java.getMethod("getDeviceId")
            method.invoke(tm) as String
        } catch (e: Exception) {
            Log2.error(e, "")
            ""
        }
    }

    fun getGpsAdid(): String? {
        // The advertising id library call must not run on the main thread, so this check returns
        // null early there.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            Log2.error(
                null, "try to get google play service ads id on main thread, return null"
            )
            return null
        }
        val context = AppContextHolder.getContext() ?: return null
        return try {
            // Both getAdvertisingIdInfo and getId are called reflectively; any reflective or
            // library failure returns null.
            val infoMethod = AdvertisingIdClient::class.java
                .getMethod("getAdvertisingIdInfo", Context::class.java)
            val info = infoMethod.invoke(null, context)
            if (info != null) {
                val idMethod = info.javaClass.getMethod("getId")
                val id = idMethod.invoke(info) as String
                if ("00000000-0000-0000-0000-000000000000" != id) id else null
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun getVersionCode(): Int {
        // 0 is returned when the context is missing or the package lookup fails.
        val context = AppContextHolder.getContext() ?: return 0
        val pm = context.packageManager
        return try {
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Log2.error(e, "")
            0
        }
    }

    /**
     * 依次读取 SharedPreferences 和文件中的缓存；都没有时由设备信息生成新 ID 并保存。
     */
    @Synchronized
    fun getDuid(): String? {
        // Synchronized so that two threads cannot both miss the caches and write ids at once.
        // Lookup order is the prefs entry, then the private file, then generation; a generated id
        // is written back to both stores.
        val ctx = AppContextHolder.getContext()
        if (ctx == null) {
            Log2.error(null, "not initialized")
            return null
        }

        val mContext = AppContextHolder.getContext() ?: return ""
        var cachedInMemory: String? = "unknown"
        val prefs = mContext.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
        try {
            // getString throws when the stored value is not a String, and the raw value is then
            // taken from prefs.all and stringified.
            cachedInMemory = prefs.getString("elestormid", "unknown")
        } catch (e: Exception) {
            e.printStackTrace()
            cachedInMemory = prefs.all.get("elestormid").toString()
        }
        // The string unknown serves as both the default and the not-found marker for both stores.
        if (cachedInMemory != "unknown") {
            return cachedInMemory
        }

        // A file hit is returned as is without being copied back to prefs; a read failure, such as
        // a missing file, counts as not found.
        var cached = try {
            val cacheFile = ctx.getFileStreamPath("elestormid")
            cacheFile.readText(Charsets.UTF_8)
        } catch (e: Exception) {
            Log2.error(e, "Failed to read referrer from file")
            "unknown"
        }
        if (cached == "unknown") {
            val build = getBuildFingerprint()
            val buildMd5 = AnalyticsUtils.md5(build)
            val duplicateId = try {
                // The android id plus the md5 of the build fingerprint feeds nameUUIDFromBytes,
                // which is deterministic, so the same inputs rebuild the same UUID string.
                val androidId = getAndroidId()
                val combined = androidId + buildMd5
                val charset = charset("UTF-8")
                val bytes = combined.toByteArray(charset)
                val uuid = UUID.nameUUIDFromBytes(bytes)
                uuid.toString()
            } catch (e: Exception) {
                Log2.error(e, "generate uuid error")
                ""
            }
            // An empty result from the failing branch falls back to the bare md5 of the build
            // fingerprint.
            cached = duplicateId.takeIf { it.isNotEmpty() } ?: buildMd5

            val mCtx = AppContextHolder.getContext()
            if (mCtx != null) {
                val edit = mCtx.getSharedPreferences(
                    "Cocos2dxPrefsFile",
                    Context.MODE_PRIVATE
                ).edit()
                edit.putString("elestormid", cached)
                // apply writes asynchronously; the file write below runs either way and keeps a
                // second copy for the file lookup.
                edit.apply()
            }
            try {
                val file = AppContextHolder.getContext()!!.getFileStreamPath("elestormid")
                file.parentFile?.mkdirs()
                val bytes = cached.toByteArray(Charsets.UTF_8)
                file.writeBytes(bytes)
            } catch (e: Exception) {
                Log2.error(e, "Failed to save referrer in file")
            }
        }
        return cached
    }

    private fun getPackageName(): String? {
        return AppContextHolder.getContext()?.packageName
    }

    private fun getVersionName(): String? {
        val context =
            AppContextHolder.getContext() ?: return null
        val pm = context.packageManager
        return try {
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log2.error(e, "")
            null
        }
    }

    fun getSimCountryCode(): String {
        val context = AppContextHolder.getContext()
        if (context == null) {
            Log2.error(null, "not initialized")
            return ""
        }
        val telephonyService = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (telephonyService != null) {
            // Country sources are tried in order: SIM, then network, then the first configured
            // locale.
            val simCountryISO = telephonyService.simCountryIso
            if (!simCountryISO.isNullOrEmpty()) {
                return simCountryISO
            }
            val networkCountryISO = telephonyService.networkCountryIso
            if (!networkCountryISO.isNullOrEmpty()) {
                return networkCountryISO
            }
            val display: String?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val locales = context.resources.configuration.locales
                // This fallback returns displayCountry, a localized name such as United States
                // rather than a two-letter code such as us, so callers may get either form.
                display = locales[0].displayCountry
                if (display != null) {
                    return display
                }
            } else {
                @Suppress("DEPRECATION") val locale =
                    context.resources.configuration.locale
                display = locale.displayCountry
                if (display != null) {
                    return display
                }
            }
        }
        // Reached when no TelephonyManager is available or every source came back empty.
        return ""
    }

    // ---- 时长计算 ----

    /**
     * 按符号返回负无穷或正无穷时长。
     */
    fun selectTimeUnitBound(rawDuration: Long): Long =
        if (rawDuration < 0L) Duration.NEG_INFINITE else Duration.INFINITE

    /**
     * 安全差值（带溢出检测，饱和算法）。
     */
    fun safeDifference(end: Long, start: Long, unit: DurationUnit): Long {
        // d may wrap around. The sign test below is negative only when d's sign differs from end's
        // but matches start's, which happens exactly when end - start overflowed. Example: end 5
        // and start 3 give d 2 and a non-negative test, so 2 is passed on directly.
        val d = end - start
        if ((end xor d) and (start xor d).inv() >= 0L)
            return i_2.q(d, unit)
        // For units finer than milliseconds, the difference is rebuilt by splitting both values
        // into whole milliseconds and a remainder in the unit. s is what TimeUnits.convert returns
        // for one millisecond in unit. The two parts are subtracted separately and summed through
        // Duration.plus.
        if (unit.compareTo(DurationUnit.MILLISECONDS) < 0) {
            val s = TimeUnits.convert(1L, DurationUnit.MILLISECONDS, unit)
            val q = end / s - start / s
            val r = end % s - start % s
            return Duration.plus(
                i_2.q(q, DurationUnit.MILLISECONDS),
                i_2.q(r, unit)
            )
        }
        // For millisecond or coarser units the result saturates: the wrapped d has the opposite
        // sign of the true difference, so its bound is negated. Example: end Long.MAX_VALUE and
        // start -1 wrap d to Long.MIN_VALUE, which selects NEG_INFINITE, and its negation is
        // returned.
        return Duration.negate(selectTimeUnitBound(d))
    }

    /**
     * 字符串格式化（%s 占位符 + 异常保护）。
     */
    fun formatMessage(template: String, vararg args: Any?): String {
        @Suppress("UNCHECKED_CAST")
        val safeArgs = args as Array<Any?>
        // Each argument is replaced in place by its string form. null becomes the text null. A
        // toString that throws is logged as a warning and replaced by a marker naming the object's
        // class, identity hash and exception class, so one bad argument does not abort formatting.
        for (i in safeArgs.indices) {
            val arg = safeArgs[i]
            safeArgs[i] = if (arg == null) {
                "null"
            } else {
                try {
                    arg.toString()
                } catch (e: Exception) {
                    val classname: String =
                        arg.javaClass.name
                    val systemCode = Integer.toHexString(System.identityHashCode(arg))
                    val identityString: String =
                        java.lang.StringBuilder(1 + classname.length + systemCode.length)
                            .append(classname)
                            .append('@')
                            .append(systemCode)
                            .toString()
                    Logger.getLogger("com.google.common.base.Strings")
                        .log(
                            Level.WARNING,
                            "Exception during lenientFormat for $identityString",
                            e
                        )
                    val exceptionCls = e.javaClass.name
                    "<$identityString threw $exceptionCls>"
                }
            }
        }

        // Reserves 16 extra characters per argument as a sizing estimate.
        val builder = StringBuilder(template.length + 16 * safeArgs.size)
        var templateStart = 0
        var i = 0
        while (i < safeArgs.size) {
            // Each %s consumes one argument in order; no other format specifiers are recognized.
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) break
            builder.append(template, templateStart, placeholderStart)
            builder.append(safeArgs[i++])
            templateStart = placeholderStart + 2
        }
        builder.append(template, templateStart, template.length)
        // Leftover arguments are appended in brackets. Example: template x=%s with arguments 1, 2,
        // 3 gives x=1 [2, 3]; with no arguments, a %s stays in the text.
        if (i < safeArgs.size) {
            builder.append(" [").append(safeArgs[i++])
            while (i < safeArgs.size) {
                builder.append(", ")
                    .append(safeArgs[i++])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    /**
     * 比较可空 Comparable 值（null 排最前）。
     */
    fun compareNullable(a: Comparable<Any?>?, b: Comparable<Any?>?): Int {
        // The identity check first makes two nulls equal; otherwise null sorts before any value.
        if (a === b) return 0
        if (a == null) return -1
        if (b == null) return 1
        return a.compareTo(b)
    }
}
