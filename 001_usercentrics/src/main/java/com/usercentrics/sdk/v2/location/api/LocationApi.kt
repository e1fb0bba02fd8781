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
    private val jsonParser: JsonParser,
) : ILocationApi {

    /**
     * Posts a GraphQL query for the client's country code, country name and region code.
     */
    override fun getUserLocationData(): HttpResponse {
        return try {
            val graphBody = json.encodeToString(
                GraphQLQuery.serializer(),
                GraphQLQuery("clientLocation", CLIENT_LOCATION_PAYLOAD, null)
            )
            val response = restClient.postSync(
                networkResolver.locationBaseUrl(),
                graphBody,
                null
            )

            HttpResponse(response = response)
        } catch (ex: Exception) {
            logger.error("Failed while fetching user country fetchUserCountry", ex)
            throw UsercentricsException("Something went wrong while fetching the user's country.", ex)
        }
    }

    companion object {
        /**
         * The field list here decides which location fields the response can carry.
         */
        private const val CLIENT_LOCATION_PAYLOAD =
            "query clientLocation { clientLocation { countryCode countryName regionCode } }"
    }
}
