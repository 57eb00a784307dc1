package com.model.ApiResult;

/**
 * The ApplicationUpdate reply: nothing in the app reads its fields yet.
 */
public class AppUpdate {
}
