/*
 * Empty Serializable base type that most response entities here extend.
 */
package com.dormevan.network.entity;

import java.io.Serializable;

public class Content implements Serializable {
}
