/*
 * Request body of a GraphQL query; variables is optional and carries GetConsentsVariables.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class GraphQLQuery(
    val operationName: String,
    val query: String,
    val variables: GetConsentsVariables? = null
)
