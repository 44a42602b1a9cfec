/*
 * Has no fields, so Gson writes an instance as an empty JSON object.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class Request_NP_Cities {
}
