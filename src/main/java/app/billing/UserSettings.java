package app.billing;

/**
 * Contiene nome, titolo, descrizione, visibilità e contatore.
 */
public class UserSettings {
    /**
     * Fields stay null, false and 0 until set. Title and count have setters but no getters here.
     */
    private String name;
    private String title;
    private String description;
    private boolean visible;
    private int count;

    /**
     * Ottiene il nome.
     * @return nome
     */
    public String getName() {
        return name;
    }
    /**
     * Ottiene la descrizione.
     * @return descrizione
     */
    public String getDescription() {
        return description;
    }
    /**
     * Verifica se è visibile.
     * @return true se visibile
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Imposta il titolo.
     */
    public void setTitle(String title) { this.title = title; }

    /**
     * Imposta la visibilità.
     */
    public void setVisible(boolean visible) { this.visible = visible; }

    /**
     * Imposta il nome.
     */
    public void setName(String name) { this.name = name; }

    /**
     * Imposta la descrizione.
     */
    public void setDescription(String description) { this.description = description; }

    /**
     * Imposta il contatore.
     */
    public void setCount(int count) { this.count = count; }
}
