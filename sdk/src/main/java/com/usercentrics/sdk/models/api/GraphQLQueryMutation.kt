/*
 * Request body of a GraphQL mutation; unlike GraphQLQuery, its SaveConsentsVariables are required.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class GraphQLQueryMutation(
    val operationName: String,
    val query: String,
    val variables: SaveConsentsVariables
)
