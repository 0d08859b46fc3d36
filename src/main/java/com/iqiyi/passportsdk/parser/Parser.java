/*
 * Declares no methods; it only names a parser type.
 */
package com.iqiyi.passportsdk.parser;

public interface Parser {
}
