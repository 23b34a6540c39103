/*
 * Result of a successful repository call; it holds no data of its own.
 */
package repository

class FlowSuccess
