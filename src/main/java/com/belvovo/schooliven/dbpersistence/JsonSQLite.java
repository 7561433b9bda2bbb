/*
 * Declares an empty interface with no methods, so implementing it adds no contract.
 */
package com.belvovo.schooliven.dbpersistence;

public interface JsonSQLite {
}
