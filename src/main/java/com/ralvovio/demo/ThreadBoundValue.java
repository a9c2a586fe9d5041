package com.ralvovio.demo;

class ThreadBoundValue<T> {
    private final T value;
    private final Thread thread;

    ThreadBoundValue(T value) {
        this.value = value;
        this.thread = Thread.currentThread();  // Inicializa con el thread actual
    }

    /**
     * Obtiene el valor si estamos en el mismo thread.
     */
    public T get() {
        if (!isCurrentThread()) {
            throw new IllegalStateException("No value in this thread (hasValue should be checked before)");
        }
        return value;
    }

    /**
     * Verifica si el thread actual es el mismo que creó este objeto.
     */
    public boolean isCurrentThread() {
        Thread currentThread = Thread.currentThread();
        return thread == currentThread;
    }
}
