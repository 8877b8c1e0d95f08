package fr.velreto.bonsoir;

public final class R {
    private R() {}
}
