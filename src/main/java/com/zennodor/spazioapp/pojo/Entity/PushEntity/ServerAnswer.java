package com.zennodor.spazioapp.pojo.Entity.PushEntity;

/**
 * Declares no fields, so Gson reading JSON into it keeps no values.
 */
public class ServerAnswer {
}
