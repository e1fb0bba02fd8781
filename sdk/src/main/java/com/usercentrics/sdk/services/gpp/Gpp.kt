/*
 * Owns the in-memory GppModel and mirrors it into the IABGPP_* keys of one storage. getGppString
 * and getGppData encode the model live, while save writes the header keys and each section string.
 * The section creators only add to the model, so a save must follow before storage reflects them.
 * clear, save, getGppString, getGppData and setGppConsent are synchronized on the instance.
 */
package com.usercentrics.sdk.services.gpp

import com.usercentrics.gpp.core.GppModel
import com.usercentrics.gpp.core.GppSection
import com.usercentrics.gpp.core.IABGPPKeys
import com.usercentrics.gpp.core.errors.GppEncodingError
import com.usercentrics.gpp.core.sections.UsFlSection
import com.usercentrics.gpp.core.sections.UsNatSection
import com.usercentrics.gpp.core.sections.UsStateSection
import com.usercentrics.gpp.core.sections.UsUtSection
import com.usercentrics.gpp.core.sections.UsVaSection
import com.usercentrics.sdk.EmitGppSectionChangeEvent
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.services.deviceStorage.KeyValueStorage

/**
 * Holds the GPP sections and keeps the IAB in-app keys (IABGPP_*) of the default storage in step
 * with them. Stored sections are restored on construction.
 */
internal class Gpp(
    private val storage: KeyValueStorage,
    private val logger: UsercentricsLogger
) {
    /**
     * Restored from storage at construction; null whenever no section could be decoded.
     */
    private var model: GppModel? = restore()

    fun getGppModel(): GppModel? = model

    fun getApplicableSections(): List<Int> = model?.sectionIds.orEmpty()

    fun createUsNatSection(): UsStateSection = addSection(UsNatSection())

    fun createUsFlSection(): UsStateSection = addSection(UsFlSection())

    @Synchronized
    fun clear() {
        // The keys removed are the known section ids plus whatever the stored header lists, each
        // once; for example, a header of "7_20" also removes the key for 20.
        val storedIds = parseIds(storage.getString(IABGPPKeys.HDR_SECTIONS.key, null))
        model = null
        storage.deleteKeys(
            IABGPPKeys.entries.map { it.key } +
                (IABGPPKeys.KNOWN_SECTION_IDS + storedIds).distinct().map { IABGPPKeys.sectionStringKey(it) }
        )
    }

    /**
     * Emits a section change for each section whose stored string changes. An encoding failure
     * keeps the previously stored strings and is logged.
     */
    @Synchronized
    fun save() {
        val current = model
        // An empty model is saved as no GPP at all, which deletes every key.
        if (current == null || current.sectionIds.isEmpty()) {
            clear()
            return
        }
        val ids = current.sectionIds
        // Everything is encoded before any write, so a failure leaves storage untouched.
        val encoded = try {
            current.encode() to ids.associateWith { current.getSection(it)!!.encode() }
        } catch (e: GppEncodingError) {
            logger.error("GPP: could not encode sections $ids", e)
            return
        }
        // Compared before the writes below, so only sections whose string actually differs from
        // storage emit an event.
        val changed = ids.filter { storage.getString(IABGPPKeys.sectionStringKey(it), null) != encoded.second[it] }
        // These are ids listed in the previous header but no longer in the model; for example,
        // stored "7_13" with ids [7] removes the key of section 13.
        val staleIds = parseIds(storage.getString(IABGPPKeys.HDR_SECTIONS.key, null)) - ids.toSet()
        storage.deleteKeys(staleIds.map { IABGPPKeys.sectionStringKey(it) })
        // The header sections and GPP_SID get the same "_"-joined list; for example, [7, 13] gives
        // "7_13".
        val joinedIds = ids.joinToString("_")
        storage.put(IABGPPKeys.HDR_VERSION.key, IABGPPKeys.GPP_VERSION)
        storage.put(IABGPPKeys.HDR_GPP_STRING.key, encoded.first)
        storage.put(IABGPPKeys.HDR_SECTIONS.key, joinedIds)
        storage.put(IABGPPKeys.GPP_SID.key, joinedIds)
        encoded.second.forEach { (id, sectionString) -> storage.put(IABGPPKeys.sectionStringKey(id), sectionString) }
        changed.forEach { EmitGppSectionChangeEvent(GppSectionChangePayload(current.getSection(it)!!.sectionName)).invoke() }
    }

    /**
     * The current GPP string, or null when there is no section.
     */
    @Synchronized
    fun getGppString(): String? {
        val current = model?.takeIf { it.sectionIds.isNotEmpty() } ?: return null
        return try {
            current.encode()
        } catch (e: GppEncodingError) {
            // On an encoding failure the last saved string is returned, which may be null.
            storage.getString(IABGPPKeys.HDR_GPP_STRING.key, null)
        }
    }

    /**
     * sections: section name → field name → Int or List<Int>, plus "Gpc" → Boolean when the GPC
     * subsection is included.
     */
    @Synchronized
    fun getGppData(): GppData {
        val current = model
        val sections = current?.sectionIds.orEmpty().mapNotNull { current?.getSection(it) }
            .associate { section -> section.sectionName to sectionValues(section) }
        return GppData(
            gppString = getGppString().orEmpty(),
            applicableSections = getApplicableSections(),
            sections = sections
        )
    }

    /**
     * Sets one field of a present section and saves (which emits the section change). A missing
     * section, an unknown field or a value that cannot be encoded changes nothing and returns
     * false.
     */
    @Synchronized
    fun setGppConsent(sectionName: String, fieldName: String, value: Any): Boolean {
        val section = model?.getSection(sectionName)
        if (section == null) {
            logger.error("GPP: section $sectionName is not applicable")
            return false
        }
        // Kept to undo a failed set. Encoding right after the set checks the new value; on
        // failure, the earlier value, when there was one, is written back.
        val previous = section.getFieldValue(fieldName)
        try {
            section.setFieldValue(fieldName, value)
            section.encode()
        } catch (e: Exception) {
            if (previous != null) section.setFieldValue(fieldName, previous)
            logger.error("GPP: cannot set $sectionName.$fieldName to $value", e)
            return false
        }
        save()
        return true
    }

    /**
     * The model is created on first use, so a section can be added to an empty instance.
     */
    private fun addSection(section: UsStateSection): UsStateSection {
        (model ?: GppModel().also { model = it }).addSection(section)
        return section
    }

    private fun sectionValues(section: GppSection): Map<String, Any> {
        val values = mutableMapOf<String, Any>()
        section.fieldNames.forEach { name -> section.getFieldValue(name)?.let { values[name] = it } }
        // The GPC field is read apart from fieldNames and is included only when the section
        // returns a value for it.
        section.getFieldValue(UsStateSection.GPC_FIELD)?.let { values[UsStateSection.GPC_FIELD] = it }
        return values
    }

    private fun restore(): GppModel? {
        val restored = GppModel()
        // Only ids named in the stored header are restored. A missing string skips that id, and a
        // decode error is logged without stopping the others.
        for (id in parseIds(storage.getString(IABGPPKeys.HDR_SECTIONS.key, null))) {
            val encoded = storage.getString(IABGPPKeys.sectionStringKey(id), null) ?: continue
            try {
                decodeSection(id, encoded)?.let { restored.addSection(it) }
            } catch (e: Exception) {
                logger.error("GPP: could not restore section $id", e)
            }
        }
        return restored.takeIf { it.sectionIds.isNotEmpty() }
    }

    /**
     * Only ids 7, 9, 11 and 13 can be restored, as UsNatSection, UsVaSection, UsUtSection and
     * UsFlSection; any other id gives null and is skipped.
     */
    private fun decodeSection(sectionId: Int, encoded: String): GppSection? = when (sectionId) {
        7 -> UsNatSection.decode(encoded)
        9 -> UsVaSection.decode(encoded)
        11 -> UsUtSection.decode(encoded)
        13 -> UsFlSection.decode(encoded)
        else -> null
    }

    /**
     * Blank and non-numeric parts are dropped; for example, " 7_x_13" gives [7, 13], and null
     * gives [].
     */
    private fun parseIds(value: String?): List<Int> =
        value.orEmpty().split("_").mapNotNull { it.trim().toIntOrNull() }
}
