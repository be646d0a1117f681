/*
 * Maps each request id to its full address; an id never put gives null.
 */
package app.base.api.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The address of each request id; every API client puts its own ids here.
 */
public class ApiUrls {
    public static final Map<Integer, String> URLS = new HashMap<>();
}
