/*
 * Handles the reply to one cached log upload, identified by mIndex, and reports back to the
 * CacheUploader that sent it. Only a body whose code is the Int 0 counts as success. Success
 * decrements inFlightCount, deletes the row from data_cache, drops the id from inFlightIds and
 * calls uploadPending. Every other outcome goes to retryOrDiscard with the current retry count.
 */
package app.sync

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import logging.Log2

class LogUploadCallback(
    val uploader: CacheUploader,
    val mIndex: Long,
    val mRetryCount: Int,
    val mWhat: String
) : Callback<HashMap<String, Any?>> {
    override fun onResponse(
        call: Call<HashMap<String, Any?>>,
        response: Response<HashMap<String, Any?>>
    ) {
        val body = response.body()
        if (body != null) {
            val code = body["code"]
            // A code of any other numeric type fails the is Int check and goes to retryOrDiscard.
            if (code is Int && code == 0) {
                uploader.inFlightCount--
                AppContextHolder.database.writableDatabase.run {
                    beginTransaction()
                    try {
                        // A failed delete is only logged; the in-flight bookkeeping below still
                        // runs, so the row stays in data_cache but is no longer tracked as in
                        // flight.
                        delete("data_cache", "id = ?", arrayOf(mIndex.toString()))
                        setTransactionSuccessful()
                    } catch (e: Exception) {
                        Log2.error(e, "fail to delete log, index: %d", mIndex)
                    } finally {
                        endTransaction()
                    }
                }
                uploader.inFlightIds.remove(mIndex)
                uploader.uploadPending()
                return
            }
            Log2.error(null, "code error")
            uploader.retryOrDiscard(mIndex, mRetryCount)
        } else {
            Log2.error(null, "response data is error")
            uploader.retryOrDiscard(mIndex, mRetryCount)
        }
    }

    override fun onFailure(call: Call<HashMap<String, Any?>>, t: Throwable) {
        Log2.error(t, "send error")
        uploader.retryOrDiscard(mIndex, mRetryCount)
    }
}
