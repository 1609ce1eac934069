-- The word data. The build turns it into the encrypted asset data.db (DataAssetBuilder).
-- Translations: a first column, then id, subCatID, then one column per language.
-- Rows whose subCatID is the start category (10) are the categories; their id is their words'
-- subCatID. Category 110 holds the phrases that the games draw extra words from.
CREATE TABLE Translations (_id INTEGER PRIMARY KEY, id INTEGER, subCatID INTEGER, English TEXT, Spanish TEXT);
CREATE TABLE Languages (Language TEXT, id TEXT);
INSERT INTO Languages VALUES ('English', 'en'), ('Spanish', 'es');
INSERT INTO Translations (id, subCatID, English, Spanish) VALUES
 (101, 10, 'greetings', 'saludos'),
 (102, 10, 'animals', 'animales'),
 (103, 10, 'food & drink', 'comida y bebida'),
 (110, 10, 'phrases', 'frases'),
 (7528, 10, 'all words', 'todas las palabras'),
 (1, 101, 'hello', 'hola'),
 (2, 101, 'good morning', 'buenos días'),
 (3, 101, 'good night', 'buenas noches'),
 (4, 101, 'thank you', 'gracias'),
 (5, 101, 'please', 'por favor'),
 (6, 101, 'goodbye', 'adiós'),
 (7, 102, 'dog', 'perro'),
 (8, 102, 'cat', 'gato'),
 (9, 102, 'horse', 'caballo'),
 (10, 102, 'bird', 'pájaro'),
 (11, 102, 'cow', 'vaca'),
 (12, 102, 'black cat', 'gato negro'),
 (13, 103, 'bread', 'pan'),
 (14, 103, 'water', 'agua'),
 (15, 103, 'apple', 'manzana'),
 (16, 103, 'cheese', 'queso'),
 (17, 103, 'milk', 'leche'),
 (18, 103, 'white rice', 'arroz blanco'),
 (19, 110, 'how are you', 'cómo estás tú'),
 (20, 110, 'see you tomorrow', 'hasta mañana'),
 (21, 110, 'where is the station', 'dónde está la estación'),
 (22, 110, 'I am very hungry', 'tengo mucha hambre'),
 (23, 110, 'what time is it', 'qué hora es ahora'),
 (24, 110, 'nice to meet you', 'mucho gusto en conocerte'),
 (25, 110, 'I do not understand', 'no entiendo nada'),
 (26, 110, 'thank you very much', 'muchas gracias amigo');
