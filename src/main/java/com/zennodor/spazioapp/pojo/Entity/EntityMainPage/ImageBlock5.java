/*
 * Declares no fields; any JSON parsed into it leaves nothing behind.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityMainPage;

public class ImageBlock5 {
}
