/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.dranebex.qmet;

public final class EmptyPlaceholder {
}
