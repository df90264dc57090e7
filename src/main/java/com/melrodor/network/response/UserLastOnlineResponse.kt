/*
 * Specializes RESTBaseResponse with UserLastOnline as its type argument and adds no members.
 */
package com.melrodor.network.response

class UserLastOnlineResponse : RESTBaseResponse<UserLastOnline>()
