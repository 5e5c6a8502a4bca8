/*
 * Stand-in for the Zendesk Support SDK's ErrorResponse: a support provider's request failed.
 */
package com.zendesk.service;

public class ErrorResponse {
}
