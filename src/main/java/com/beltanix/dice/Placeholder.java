/*
 * Empty package-private class with no members or behavior.
 */
package com.beltanix.dice;

class Placeholder
{
}
