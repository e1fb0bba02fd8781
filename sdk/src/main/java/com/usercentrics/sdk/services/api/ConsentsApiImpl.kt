/*
 * Reads and writes a user's consents against the consent backend. Reading sends a GET for a
 * controller's consent history and decodes the JSON list, which it returns sorted oldest first.
 * Saving posts a GraphQL saveConsents mutation whose body is built in steps: the SaveConsentsData
 * becomes a mutation object, and then JSON. Base URLs come from NetworkResolver and transport from
 * HttpRequests. Results reach the caller only through the onSuccess and onError callbacks.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.core.hash.UUID
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.domain.api.http.HttpResponse
import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.models.api.GraphQLConsent
import com.usercentrics.sdk.models.api.GraphQLQueryMutation
import com.usercentrics.sdk.models.api.SaveConsentsData
import com.usercentrics.sdk.models.api.SaveConsentsVariables
import com.usercentrics.sdk.models.api.UserConsentResponse
import com.usercentrics.sdk.models.dataFacade.DataTransferObject
import kotlinx.serialization.builtins.ListSerializer

internal class ConsentsApiImpl(
    private val requests: HttpRequests,
    private val networkResolver: NetworkResolver,
    private val jsonParser: JsonParser
) : ConsentsApi {

    override fun getUserConsents(
        controllerId: String,
        onSuccess: (List<UserConsentResponse>) -> Unit,
        onError: (UsercentricsException) -> Unit
    ) {
        val url = createUserConsentsUrl(controllerId)
        requests.get(url, null, { response: HttpResponse ->
            val consents = json.decodeFromString(
                ListSerializer(UserConsentResponse.serializer()), response.body)
            // sortedBy orders by ascending timestamp, so the oldest consent comes first; the sort
            // is stable, so entries with equal timestamps keep their server order.
            onSuccess(consents.sortedBy { it.timestampInSeconds })
        }, { error ->
            val message = "Failed to get user consents: ${error.message}"
            // The original error is kept as the cause, and its message is appended after a fixed
            // prefix.
            onError(UsercentricsException(message, error))
        })
    }

    override fun saveConsents(
        consentsData: SaveConsentsData,
        onSuccess: () -> Unit,
        onError: ((throwable: Throwable) -> Unit)
    ) {
        val body = createSaveConsentsQueryJson(consentsData)
        val options = createGraphQLOptions()

        // The response body is ignored on success, and errors reach onError unwrapped, unlike in
        // getUserConsents.
        requests.post(networkResolver.saveConsentsBaseUrl(), body, options, {
            onSuccess()
        }, onError)
    }

    private fun createGraphQLOptions(): Map<String, String> {
        // UUID.random() runs on each call, so every save request carries a fresh X-Request-ID.
        return mapOf(
            "Accept" to "application/json",
            "Access-Control-Allow-Origin" to "*",
            "X-Request-ID" to UUID.random()
        )
    }

    private fun createSaveConsentsQueryJson(consentsData: SaveConsentsData): String {
        val query = createSaveConsentsQuery(consentsData)
        return json.encodeToString(GraphQLQueryMutation.serializer(), query)
    }

    private fun createSaveConsentsQuery(consentsData: SaveConsentsData): GraphQLQueryMutation {
        // The $consents and $consentString placeholders are filled by the matching fields of
        // SaveConsentsVariables when the mutation is serialized.
        return GraphQLQueryMutation(
            operationName = "saveConsents",
            query =
                "mutation saveConsents(\$consents: [NewCreateConsentInput], " +
                "\$consentString: ConsentString) { saveConsents(consents: \$consents, " +
                "consentString: \$consentString) { data { consentId } } }",
            variables = SaveConsentsVariables(
                consents = mapGraphQLConsents(consentsData.dataTransferObject),
                consentString = consentsData.consentString
            )
        )
    }

    /**
     * Builds one GraphQLConsent per service, repeating the shared action, type and settings fields
     * in each entry; an empty service list yields an empty list. For example, one accepted service
     * and one denied service give statuses "1" and "0".
     */
    private fun mapGraphQLConsents(dataTransferObject: DataTransferObject): List<GraphQLConsent> {
        return dataTransferObject.services
            .map { dtoService ->
                GraphQLConsent(
                    action = dataTransferObject.consent.action.text,
                    applicationVersion = dataTransferObject.applicationVersion,
                    controllerId = dataTransferObject.settings.controllerId,
                    status = if (dtoService.status) "1" else "0",
                    serviceId = dtoService.id,
                    serviceVersion = dtoService.version,
                    settingsLanguage = dataTransferObject.settings.languageCode,
                    settingsProcessorId = dtoService.processorId,
                    settingsReferrerControllerId = dataTransferObject.settings.referrerControllerId,
                    settingsId = dataTransferObject.settings.settingsId,
                    settingsVersion = dataTransferObject.settings.version,
                    type = dataTransferObject.consent.type.text
                )
            }
    }

    private fun createUserConsentsUrl(controllerId: String): String {
        // controllerId is inserted into the query string exactly as given, without encoding.
        return "${networkResolver.getConsentsBaseUrl()}/consentsHistory?controllerId=$controllerId"
    }

}
