// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandExceptionType: only what this mod calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
