/*
 * Uploads rows cached in the data_cache table to a Retrofit service, encrypting each row's data
 * and sending it with the MD5 of its plain text. At most five uploads are awaiting a callback at a
 * time. uploadPending and retryOrDiscard share inFlightCount and inFlightIds: uploadPending claims
 * a slot and an id per enqueued row. retryOrDiscard releases them, then either deletes the row
 * after five tries or raises its try_times, and calls uploadPending again to refill the slot.
 * Nothing is sent until AppContextHolder is ready and NetworkStatus reports a usable network.
 */
package app.sync

import app.analysis.util.AnalyticsUtils
import android.content.ContentValues
import androidx.arch.core.executor.ArchTaskExecutor
import com.calmenex.components.ObjectDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import logging.Log2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap

class CacheUploader {
    var tag: String? = null

    /**
     * Cap on enqueued uploads; uploadPending stops reading rows once inFlightCount reaches it.
     */
    private val maxConcurrent = 5
    var inFlightCount = 0
    /**
     * Ids already enqueued, so a row still awaiting its callback is not sent twice when
     * uploadPending runs again.
     */
    val inFlightIds = mutableSetOf<Long>()

    private val gson = GsonBuilder()
        .registerTypeAdapter(
            object : TypeToken<HashMap<String, Any>>() {}.type,
            ObjectDeserializer()
        )
        .create()
    /**
     * Callbacks run on the main-thread executor, and the base URL comes from the collector.url
     * system property or its default.
     */
    private val service = Retrofit.Builder()
        .callbackExecutor(ArchTaskExecutor.getMainThreadExecutor())
        .client(OkHttpClient.Builder().build())
        .baseUrl(System.getProperty("collector.url", "https://collector.example/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(AnalysisService::class.java)

    fun uploadPending() {
        // Only the readiness check holds the lock; the query and the enqueueing below run without
        // it.
        synchronized(AppContextHolder.lock) {
            if (!AppContextHolder.ready) {
                return
            }
        }

        // 0: no network, -1: state not determined yet
        if (NetworkStatus.networkState == 0 || NetworkStatus.networkState == -1) {
            return
        }

        val database = AppContextHolder.database.readableDatabase
        val cursor = database.query(
            "data_cache", arrayOf("id", "data", "try_times"),
            null, null, null, null, null
        )

        // The count is checked before moveToNext, so the loop stops without reading a row once
        // five uploads are in flight.
        while (inFlightCount < maxConcurrent && cursor.moveToNext()) {
            val id = cursor.getLong(0)
            val clearData = cursor.getString(1)
            val tryTimes = cursor.getInt(2)
            val encryptData = AnalyticsUtils.encryptAes(clearData)

            // A row whose encryption fails stays in the table, takes no slot and has no try
            // counted.
            if (encryptData == null) {
                Log2.error(null, "encrypt data is null")
                continue
            }
            if (inFlightIds.contains(id)) {
                continue
            }

            // The id and slot are claimed before enqueue, so a callback arriving early still finds
            // them to release.
            inFlightIds += id
            inFlightCount += 1

            //上传日志
            service.upload(
                encryptData,
                AnalyticsUtils.md5(clearData)
            )
                .enqueue(LogUploadCallback(this, id, tryTimes, clearData))
        }

        cursor.close()
    }

    /**
     * Each failed attempt raises try_times by one; a call with retryCount 4 stores 5, and a call
     * with 5 or more deletes the row.
     */
    fun retryOrDiscard(id: Long, retryCount: Int) {
        // Frees one slot and the id first, so the uploadPending call below can send this row again
        // or another one.
        inFlightCount -= 1
        inFlightIds -= id
        val database = AppContextHolder.database.writableDatabase
        database.beginTransaction()
        try {
            if (retryCount >= 5) {
                database.delete("data_cache", "id = ?", arrayOf(id.toString()))
            } else {
                database.update(
                    "data_cache",
                    ContentValues().apply { put("try_times", retryCount + 1) },
                    "id = ?", arrayOf(id.toString())
                )
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            Log2.error(e, "fail to update log, index: %d", id)
        } finally {
            database.endTransaction()
        }
        uploadPending()
    }
}
