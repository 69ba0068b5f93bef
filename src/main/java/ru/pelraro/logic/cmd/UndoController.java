package ru.pelraro.logic.cmd;

public class UndoController {
}
