/*
 * Lists the kinds that FilterCondition.matches evaluates. The declaration order is the contract,
 * since numeric codes index this list; for example, 2 is IS_BETWEEN.
 */
package com.brabeza;

/**
 * Kinds of filter conditions; a code given to FilterCondition.of(int, ...) is the ordinal.
 */
public enum ConditionType {
    IS_ANY_VALUE,
    IS_EQUAL,
    IS_BETWEEN,
    IS_NOT_BETWEEN,
    IS_EMPTY,
    HAS_LABEL
}
