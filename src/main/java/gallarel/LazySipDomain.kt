/*
 * Holds a lazily created host-and-port string, private to this file.
 */
package gallarel

private val domain by lazy { "203.0.113.10:8001" }
