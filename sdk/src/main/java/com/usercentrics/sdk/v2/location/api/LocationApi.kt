/*
 * Requests the user's location by posting a fixed GraphQL query to the location base URL from
 * NetworkResolver. The raw response is wrapped in an HttpResponse without being parsed here. Any
 * exception raised while encoding the query, resolving the URL or posting is logged and rethrown
 * as a UsercentricsException, with the original exception as its cause.
 */
package com.usercentrics.sdk.v2.location.api

import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.domain.api.http.HttpResponse
import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.models.api.GraphQLQuery
import com.usercentrics.sdk.services.api.NetworkResolver

internal class LocationApi(
    private val logger: UsercentricsLogger,
    private val restClient: HttpRequests,
    private val networkResolver: NetworkResolver,
    private val jsonParser: JsonParser
) : ILocationApi {

    override fun getUserLocationData(): HttpResponse {
        try {
            // The query takes no variables and asks only for countryCode, countryName and
            // regionCode.
            val query = GraphQLQuery(
                operationName = "clientLocation",
                query = "query clientLocation { clientLocation { countryCode countryName regionCode } }",
                variables = null
            )
            val queryBody = json.encodeToString(GraphQLQuery.serializer(), query)
            val url = networkResolver.locationBaseUrl()
            return HttpResponse(response = restClient.postSync(url, queryBody, null))
        } catch (ex: Exception) {
            // This catches every Exception thrown in the try block, so callers only ever see
            // UsercentricsException.
            logger.error("Failed while fetching user country fetchUserCountry", ex)
            throw UsercentricsException("Something went wrong while fetching the user's country.", ex)
        }
    }
}
