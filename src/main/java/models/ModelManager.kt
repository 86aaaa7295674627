/*
 * Holds models keyed by use case in a map that is guarded by its own lock. loadModels copies only
 * the entries whose values are JSON objects, and enableModels sets enabled from whether any model
 * is loaded.
 */
package models

import org.json.JSONObject

/**
 * On-device models by use case. Fresh models come from Facebook's model service, which is not
 * reachable here, so a fetch finds none and only stored models are loaded.
 */
object ModelManager {
    val models = HashMap<String, JSONObject>()

    @Volatile
    var enabled = false

    fun fetchModels(): JSONObject? = null

    fun loadModels(json: JSONObject) {
        synchronized(models) {
            for (key in json.keys()) {
                json.optJSONObject(key)?.let { models[key] = it }
            }
        }
    }

    fun enableModels() {
        enabled = models.isNotEmpty()
    }
}
